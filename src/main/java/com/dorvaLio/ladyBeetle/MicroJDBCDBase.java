/*
 * Offers record-level select, insert, update and delete over one MicroJDBCConnection, taking the
 * SQL text and parameter binding from IMicroJDBCRecord objects. Each one-shot operation opens a
 * statement for the record's SQL, runs it, and closes it in a finally block. openSelectRow or
 * openSelectUpdateRow, followed by selectupdateRowNext calls and a close call, form a cursor that
 * the caller must close.
 */
package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCRecNotFoundException;

import java.util.List;

/**
 * Database Layer
 * 
 *
 */
public class MicroJDBCDBase {
	public MicroJDBCDBase() {
	}

	public MicroJDBCDBase(int resultSetType,
		int resultSetConcurrency) {
		// The con field initializer has already run when this body executes, so con is never null
		// here.
		con.initResultSetType(resultSetType, resultSetConcurrency);
	}

	public void initConnection(String jdbcDriverName, String jdbcURL,
			String jdbcUserName, String jdbcPassword)   {
		con.initConnection(  jdbcDriverName,  jdbcURL,
				 jdbcUserName,  jdbcPassword);
	}

	private IMicroJDBCRecord getInstance(Class microJDBCRecordClass)
			throws MicroJDBCException {
		try {
			// Class.newInstance needs an accessible no-argument constructor, and any failure is
			// wrapped.
			return (IMicroJDBCRecord) microJDBCRecordClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace(con.getLogStream());
			throw new MicroJDBCException(e);
		}
	}	

	public long selectList(List list, Class microJDBCRecordClass)
			throws MicroJDBCException {
		long result = 0;
		// This instance only supplies the SQL and binds parameters, while each row gets a fresh
		// record. Rows are appended to the caller's list, so 3 matching rows add 3 items and
		// return 3.
		IMicroJDBCRecord llrs = getInstance(microJDBCRecordClass);
		con.openDB(llrs.getSelectSql(), llrs.getSqlStatementType());
		try {
			con.executeQuery(llrs);
			while (con.next()) {
				IMicroJDBCRecord item = getInstance(microJDBCRecordClass);
				item.select(con);
				list.add(item);
				++result;
			}
		} finally {
			// Runs even when the query or a row fails, so the statement is released.
			con.closeDB();
		}
		return result;
	}

	public boolean selectRow(IMicroJDBCRecord llrs) throws MicroJDBCException {
		boolean result = false;
		con.openDB(llrs.getSelectSql(), llrs.getSqlStatementType());
		try {
			con.executeQuery(llrs);
			// Only the first row is read, and any further rows are ignored.
			if (!con.next()) {
				throw new MicroJDBCRecNotFoundException(RECORD_NOT_FOUND);
			}
			llrs.select(con);
			result = true;
		} finally {
			con.closeDB();
		}
		return result;
	}

	public boolean selectRowSilent(IMicroJDBCRecord llrs)
			throws MicroJDBCException {
		// Same as selectRow but returns false instead of throwing when no row matches.
		boolean result = false;
		con.openDB(llrs.getSelectSql(), llrs.getSqlStatementType());
		try {
			con.executeQuery(llrs);
			if (con.next()) {
				llrs.select(con);
				result = true;
			}
		} finally {
			con.closeDB();
		}
		return result;
	}

	public MicroJDBCConnection openSelectUpdateRow(IMicroJDBCRecord llrs)
			throws MicroJDBCException {
		
		// The updatable setting stays on the connection for every later statement.
		con.initRSConcurUpdate();
		return openSelectRow( llrs) ;
	}
	
	public MicroJDBCConnection openSelectRow(IMicroJDBCRecord llrs)
			throws MicroJDBCException {
		// The statement and result set stay open for the caller. Until closeSelectRow runs, any
		// other openDB outside stay-open mode throws "already open".
		con.openDB(llrs.getSelectSql(), llrs.getSqlStatementType());
		try {
			con.executeQuery(llrs);
		} catch (MicroJDBCException e) {
			// A failed query releases the statement, so there is nothing left to close.
			con.closeDB();
			throw e;
		}
		return con;
	}

	public void closeSelectUpdateRow() throws MicroJDBCException {
		con.closeDB();
	}
	public void closeSelectRow() throws MicroJDBCException {
		con.closeDB();
	}

	public boolean selectupdateRowNext(IMicroJDBCRecord llrs)
			throws MicroJDBCException {
		boolean result = false;
		// Returns false once the result set is exhausted, and llrs then keeps the last row read.
		if (con.next()) {
			llrs.select(con);
			result = true;
		}
		return result;
	}

	public boolean selectupdateRowUpdate(IMicroJDBCRecord llrs)
			throws MicroJDBCException {
		// Always returns true, because failures arrive only as exceptions.
		llrs.update(con);
		return true;
	}

	public int insert(IMicroJDBCRecord llrs) throws MicroJDBCException {
		int result = -1;
		// A statement that affects no row throws not-found from executeUpdate instead of returning
		// 0.
		con.openDB(llrs.getInsertSql(), llrs.getSqlStatementType());
		try {
			result = con.executeUpdate(llrs, IMicroJDBCConnection.INSERT);
		} finally {
			con.closeDB();
		}
		return result;
	}

	public int update(IMicroJDBCRecord llrs) throws MicroJDBCException {
		int result = -1;
		con.openDB(llrs.getUpdateSql(), llrs.getSqlStatementType());
		try {
			result = con.executeUpdate(llrs, IMicroJDBCConnection.UPDATE);
		} finally {
			con.closeDB();
		}
		return result;
	}

	private int updateOrInsertOld(IMicroJDBCRecord llrs) throws MicroJDBCException {
		int result = -1;
		con.autoConnectionClose = false;
		int rowNum = update(  llrs);
		if (rowNum == 0) {
			if (insert( llrs) == 1) {
				result = -3;
			}
		} else {
			result = -2;
		}
		con.autoConnectionClose = true;
		return result;
	}

	/**
	 * update and insert each open and close their own statement, so an internal connection with
	 * autoConnectionClose on is closed and reopened between them.
	 */
	public void updateOrInsert(IMicroJDBCRecord llrs) throws MicroJDBCException {
		try {
			// Only RECORD_NOT_FOUND from update leads to an insert; any other error is passed on.
			update( llrs);
		}
		catch (MicroJDBCRecNotFoundException e) {
			insert( llrs);
		}
	}
	
	public int delete(IMicroJDBCRecord llrs) throws MicroJDBCException {
		int result = -1;
		con.openDB(llrs.getDeleteSql(), llrs.getSqlStatementType());
		try {
			// Deleting a row that does not exist throws MicroJDBCRecNotFoundException.
			result = con.executeUpdate(llrs, IMicroJDBCConnection.DELETE);
		} finally {
			con.closeDB();
		}
		return result;
	}
	
	/**
	 * @return Returns the con.
	 */
	public MicroJDBCConnection getConnection() {
		return con;
	}
	
	//***** attributes
	protected MicroJDBCConnection con = new MicroJDBCConnection();
	
	/**
	 * The message used for not-found errors here and in MicroJDBCConnection.
	 */
	public static String RECORD_NOT_FOUND = "Record NOT found!";
	
}
