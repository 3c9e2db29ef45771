/*
 * Declares the contract for a record that supplies its own table name, column and where-clause
 * text, and its SQL for select, insert, update and delete. It adds hooks that receive an
 * IMicroJDBCConnection, whose column-index getters and setters are the only way the shown code
 * lets a record read or set values. Each prepare method pairs by name with one of the SQL getters,
 * and the statement kind travels with the record through its getter and setter.
 */
package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public interface IMicroJDBCRecord
{

	public String getTableName();

	public String getColumnNames();

	public String getColumnValues();

	public String getWhereStatement();

	public String getSelectSql();

	public String getInsertSql();

	public String getUpdateSql();

	public String getDeleteSql();

	public void select(IMicroJDBCConnection rs) throws MicroJDBCException;

	public void update(IMicroJDBCConnection rs) throws MicroJDBCException;

	public void prepareSelect(IMicroJDBCConnection ps) throws MicroJDBCException;

	public void prepareInsert(IMicroJDBCConnection ps) throws MicroJDBCException;

	public void prepareUpdate(IMicroJDBCConnection ps) throws MicroJDBCException;

	public void prepareDelete(IMicroJDBCConnection ps) throws MicroJDBCException;

	/**
	 * Returns one of the STATEMENT, PREPARED or CALLABLE kinds from IMicroJDBCConnection; no
	 * range is enforced.
	 */
	public int getSqlStatementType();

	/**
	 * This is the counterpart of getSqlStatementType, and the interface places no check on the
	 * value passed in.
	 */
	public void setSqlStatementType(int sqlStatementType);
}
