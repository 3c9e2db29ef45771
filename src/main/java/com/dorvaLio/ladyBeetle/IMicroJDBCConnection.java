package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public interface IMicroJDBCConnection {
	/**
	 * Statement kinds, stored through getSqlStatementType/setSqlStatementType; the base record
	 * starts at STATEMENT. They share values (0x01 to 0x03) with the operation codes below, so an
	 * int alone cannot tell which group it belongs to.
	 */
	public static final int STATEMENT = 0x01;
	public static final int PREPARED = 0x02;
	public static final int CALLABLE = 0x03;
	/**
	 * Operation codes: the operation that executeUpdate runs.
	 */
	public static final int SELECT = 0x01;
	public static final int INSERT = 0x02;
	public static final int UPDATE = 0x03;
	public static final int DELETE = 0x04;

	public int getInt(int columnIndex) throws MicroJDBCException;

	public void setInt(int columnIndex, int value) throws MicroJDBCException;

	public String getString(int columnIndex) throws MicroJDBCException;

	public void setString(int columnIndex, String value) throws MicroJDBCException;

	public Object getObject(int columnIndex) throws MicroJDBCException;

}
