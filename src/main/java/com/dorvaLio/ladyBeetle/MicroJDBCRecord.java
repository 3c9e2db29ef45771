/*
 * The only state is the statement kind, and its accessors are final, so a subclass can override
 * every other method but not these two. Any code that calls the getters must handle null, because
 * that is what a getter returns when it is not overridden.
 */
package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

/**
 * Base record with no-op implementations; subclasses override what they need.
 */
public class MicroJDBCRecord implements IMicroJDBCRecord
{
	/**
	 * Defaults to STATEMENT until a caller sets another kind; any int is accepted.
	 */
	private int sqlStatementType = IMicroJDBCConnection.STATEMENT;

	public MicroJDBCRecord()
	{
		super();
	}

	/**
	 * Because it is final, every subclass reports the kind exactly as it was stored.
	 */
	public final int getSqlStatementType()
	{
		return this.sqlStatementType;
	}

	/**
	 * The value is stored as given. For example, setSqlStatementType(IMicroJDBCConnection.DELETE)
	 * stores 4, which matches none of the three kinds.
	 */
	public final void setSqlStatementType(int statementType)
	{
		this.sqlStatementType = statementType;
	}

	/**
	 * This returns null until a subclass overrides it, and the same holds for each getter down to
	 * getDeleteSql.
	 */
	public String getTableName()
	{
		return null;
	}

	public String getColumnNames()
	{
		return null;
	}

	public String getColumnValues()
	{
		return null;
	}

	public String getWhereStatement()
	{
		return null;
	}

	public String getSelectSql()
	{
		return null;
	}

	public String getInsertSql()
	{
		return null;
	}

	public String getUpdateSql()
	{
		return null;
	}

	public String getDeleteSql()
	{
		return null;
	}

	/**
	 * This does nothing and never throws, so it leaves the passed connection as it was, and the
	 * same holds for the five methods after it.
	 */
	public void select(IMicroJDBCConnection rs) throws MicroJDBCException
	{
	}

	public void update(IMicroJDBCConnection rs) throws MicroJDBCException
	{
	}

	public void prepareSelect(IMicroJDBCConnection ps) throws MicroJDBCException
	{
	}

	public void prepareInsert(IMicroJDBCConnection ps) throws MicroJDBCException
	{
	}

	public void prepareUpdate(IMicroJDBCConnection ps) throws MicroJDBCException
	{
	}

	public void prepareDelete(IMicroJDBCConnection ps) throws MicroJDBCException
	{
	}
}
