/*
 * Maps one Employee row to SQL for select, insert, update and delete, keyed by the id field. The
 * id is written into each statement as a literal. The name and lastName values go through two ?
 * placeholders, which prepareInsert and prepareUpdate bind in the same order.
 */
package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class Employee extends MicroJDBCRecord {

	int id;
	String name;
	String lastName;

	public Employee() {
		// a prepared statement, so insert and update bind name and lastName as parameters
		setSqlStatementType(IMicroJDBCConnection.PREPARED);
	}

	@Override
	public String getSelectSql() {
		return "SELECT id, name, lastname FROM Employee WHERE id = " + id;
	}

	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		// Only name and lastName are read; id keeps the value it had before the select, so it must
		// already hold the key.
		name = rs.getString(2);
		lastName = rs.getString(3);
	}

	@Override
	public String getInsertSql() {
		return "INSERT INTO Employee (id, name, lastName) VALUES (" + id + ", ?, ?)";
	}

	@Override
	public void prepareInsert(IMicroJDBCConnection ps) throws MicroJDBCException {
		// Index 1 is the first ?, because id is already part of the SQL text.
		ps.setString(1, name);
		ps.setString(2, lastName);
	}

	@Override
	public String getUpdateSql() {
		return "UPDATE Employee set name=?, lastname=? WHERE id = " + id;
	}

	@Override
	public void prepareUpdate(IMicroJDBCConnection ps) throws MicroJDBCException {
		ps.setString(1, name);
		ps.setString(2, lastName);
	}

	@Override
	public String getDeleteSql() {
		return "DELETE FROM Employee WHERE id = " + id;
	}

}
