/*
 * Wraps one JDBC connection with a single current statement and result set, and uses the flags
 * isOpen, isConnected and isStayOpen to decide which calls are allowed. The connection comes
 * either from driver parameters stored by initConnection, which openDB opens lazily through
 * DriverManager, or from a caller-supplied Connection given to openConnection(Connection). The
 * expected order is openDB, which builds a plain or prepared statement with the configured result
 * set type, then executeQuery or executeUpdate plus the row getters, then closeDB, which releases
 * the statement and may close an internal connection. Static counters record opens and closes
 * across all instances.
 */
package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCRecNotFoundException;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * microJDBC Connection class.
 * 
 *
 */
public class MicroJDBCConnection implements IMicroJDBCConnection {
	/**
	 * Stores the parameters for an internally opened connection.
	 */
	public void initConnection(String jdbcDriverName, String jdbcURL,
			String jdbcUserName, String jdbcPassword) {
		this.jdbcDriverName = jdbcDriverName;
		this.jdbcURL = jdbcURL;
		this.jdbcUserName = jdbcUserName;
		this.jdbcPassword = jdbcPassword;
		// Marks the connection as internal, so the next openDB call opens it from these
		// parameters.
		this.internalConnection = true;
	}

	/**
	 * Takes JDBC ResultSet constants and applies only to statements that openDB creates after this
	 * call.
	 */
	public void initResultSetType(int resultSetType, int resultSetConcurrency) {
		this.resultSetType = resultSetType;
		this.resultSetConcurrency = resultSetConcurrency;
	}


	protected void openConnection() throws MicroJDBCException {
		// An internal connection that is already connected would be replaced and left open. A
		// closed external connection has nothing here to reopen it, so it must be supplied again.
		if (internalConnection && isConnected) {
			throw new MicroJDBCException("DB is already connected!");
		} else if (!internalConnection && !isConnected) {
			throw new MicroJDBCException(
					"DB Connection is closed, it must be reopen by setConnection !");
		}

		try {
			// The driver class is loaded only once per instance, and later opens skip this step.
			if (!driverChecked) {
				Class.forName(jdbcDriverName);
				driverChecked = true;
			}
			// The counter rises before getConnection, so it also counts attempts that fail.
			conOpenCounter++;
			con = DriverManager.getConnection(this.jdbcURL, this.jdbcUserName,
					jdbcPassword);
			isConnected = true;
		} catch (Exception e) {
			// Any failure, including an unknown driver class, is wrapped in MicroJDBCException.
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	/**
	 * A null argument is ignored and leaves all state unchanged. Because internalConnection
	 * becomes false, closeDB never closes this connection and openDB never reopens it.
	 */
	public void openConnection(java.sql.Connection connection) {
		if (connection != null) {
			conOpenCounter++;
			con = connection;
			internalConnection = false;
			isConnected = true;
		}
	}

	protected void closeConnection() throws MicroJDBCException {
		try {
			// The counter rises before close, and isConnected stays true if close throws.
			conCloseCounter++;
			con.close();
			isConnected = false;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	/**
	 * Makes later statements forward-only and updatable. Nothing in this class sets the values
	 * back.
	 */
	protected void initRSConcurUpdate() {
		resultSetType = ResultSet.TYPE_FORWARD_ONLY;
		resultSetConcurrency = ResultSet.CONCUR_UPDATABLE;
	}

	/**
	 * sqlStr is used only for PREPARED statements, while a plain STATEMENT receives its SQL when
	 * it is executed.
	 */
	protected void openDB(String sqlStr, int statementType)
			throws MicroJDBCException {
		try {
			// In stay-open mode isOpen is not checked, so openDB may be called again and again
			// while one connection is opened once and then reused.
			if (isStayOpen) {
				if (!isConnected) {
					openConnection();
				}
			} else {
				if (isOpen) {
					throw new MicroJDBCException("DB is already open!");
				}
				// An external connection is used as it is and never reopened here, nor is an internal
				// one that closeDB kept open (autoConnectionClose off).
				if (internalConnection && !isConnected) {
					openConnection();
				}
			}

			stmtOpenCounter++;
			if (statementType == STATEMENT) {
				statement = con.createStatement(resultSetType,
						resultSetConcurrency);
			} else if (statementType == PREPARED) {
				statement = con.prepareStatement(sqlStr, resultSetType,
						resultSetConcurrency);
			}
			isOpen = true;
		} catch (SQLException e) {
			e.printStackTrace();
			// The statement failed: a connection opened for it is closed again, as closeDB would.
			if (!isOpen && autoConnectionClose && internalConnection && isConnected) {
				closeConnection();
			}
			throw new MicroJDBCException(e);
		}
	}

	protected void closeDB() throws MicroJDBCException {
		try {
			// In stay-open mode the statement is closed, and its result set with it, while the
			// connection is kept and isOpen stays true.
			if (isStayOpen) {
				resultSet = null;
				// Expects a statement from a prior openDB, because the field is nulled after each
				// close in this branch.
				statement.close();
				statement = null;
				stmtCloseCounter++;
			} else {
				if (!isOpen) {
					throw new MicroJDBCException("Already closed!");
				}
				// This counter rises on every non-stay-open close, even when no result set exists,
				// for example after executeUpdate.
				rsCloseCounter++;
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}
				stmtCloseCounter++;
				statement.close();
				// External connections, and internal ones while autoConnectionClose is off, stay
				// connected for the next openDB.
				if (autoConnectionClose && internalConnection) {
					closeConnection();
				}
				// This flag is cleared only after every close has succeeded. If one close throws,
				// isOpen stays true and the next non-stay-open openDB fails with "already open".
				isOpen = false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	/**
	 * For an internal connection outside stay-open mode, this always calls openConnection, which
	 * throws if the connection is still connected.
	 */
	protected void openDBOld(String sqlStr, int statementType)
			throws MicroJDBCException {
		try {
			if (isOpen && !isStayOpen) {
				throw new MicroJDBCException("DB is already open!");
			}
			if (internalConnection) {
				if (!isStayOpen) {
					openConnection();
				} else if (!isConnected) {
					openConnection();
				}
			}

			stmtOpenCounter++;
			if (statementType == STATEMENT) {
				statement = con.createStatement(resultSetType,
						resultSetConcurrency);
			} else if (statementType == PREPARED) {
				statement = con.prepareStatement(sqlStr, resultSetType,
						resultSetConcurrency);
			}
			isOpen = true;
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	public boolean isAutoConnectionClose() {
		return autoConnectionClose;
	}

	/**
	 * Read by closeDB and by the failure path of openDB.
	 */
	public void setAutoConnectionClose(boolean autoConnectionClose) {
		this.autoConnectionClose = autoConnectionClose;
	}

	public boolean isStayOpen() {
		return isStayOpen;
	}

	public void setStayOpen(boolean isStayOpen) {
		this.isStayOpen = isStayOpen;
	}

	public void executeQuery(IMicroJDBCRecord record) throws MicroJDBCException {
		// Counted before execution, so failed queries are counted too.
		rsOpenCounter++;
		try {
			// PREPARED relies on openDB having built a PreparedStatement for this SQL; prepareSelect
			// binds its parameters before execution.
			if (record.getSqlStatementType() == PREPARED) {
				record.prepareSelect(this);
				resultSet = getPreparedStatement().executeQuery();
			} else if (record.getSqlStatementType() == STATEMENT) {
				resultSet = statement.executeQuery(record.getSelectSql());
			}
		} catch (SQLException e) {
			throw new MicroJDBCException(e);
		}
	}

	public int executeUpdate(IMicroJDBCRecord record, int operation) throws MicroJDBCException {
		// Stays -2 when the statement type is neither STATEMENT nor PREPARED, so such calls return -2
		// without running SQL.
		int result = -2;
		rsOpenCounter++;
		try {
			if (record.getSqlStatementType() == PREPARED) {
				setPrepStmt(record, operation);
				result = getPreparedStatement().executeUpdate();
			} else if (record.getSqlStatementType() == STATEMENT) {
				result = statement.executeUpdate(getSqlStrStmt(record, operation)); 
			}
		
			// A zero row count becomes a not-found error. For example, an UPDATE that matches no
			// row throws RECORD_NOT_FOUND instead of returning 0.
			if (result == 0) {
				throw new MicroJDBCRecNotFoundException(MicroJDBCDBase.RECORD_NOT_FOUND);
			}
			return result;
		} catch (SQLException e) {
			throw new MicroJDBCException(e);
		}
	}
	
	// operation: INSERT, UPDATE or DELETE
	private String getSqlStrStmt(IMicroJDBCRecord record, int operation) {
		String sqlStr = null;
		// Returns null for any operation other than INSERT, UPDATE or DELETE.
		switch (operation) {
		case INSERT:
			sqlStr = record.getInsertSql();
			break;
		case UPDATE:
			sqlStr = record.getUpdateSql();
			break;
		case DELETE:
			sqlStr = record.getDeleteSql();
			break;
		}
		
		return sqlStr;
	}
	private void setPrepStmt(IMicroJDBCRecord record, int operation) throws MicroJDBCException {
		// The record binds its parameters through this object's setInt, setLong and setString. Any
		// other operation binds nothing.
		switch (operation) {
		case INSERT:
			record.prepareInsert(this);
			break;
		case UPDATE:
			record.prepareUpdate(this);
			break;
		case DELETE:
			record.prepareDelete(this);
			break;
		}
	}

	/**
	 * @return Returns the preparedStatement.
	 */
	public PreparedStatement getPreparedStatement() {
		// Throws ClassCastException if the current statement was opened as STATEMENT.
		return (PreparedStatement) statement;
	}

	/**
	 * Replaces the current statement without closing the old one, and the next closeDB closes this
	 * new one.
	 */
	public void setStatement(PreparedStatement pStatement) {
		statement = pStatement;
	}

	public void setLong(int parameterIndex, long x) throws MicroJDBCException {
		try {
			// parameterIndex starts at 1 as in JDBC. The call needs a statement that openDB opened
			// as PREPARED.
			getPreparedStatement().setLong(parameterIndex, x);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	@Override
	public void setInt(int parameterIndex, int x) throws MicroJDBCException {
		try {
			getPreparedStatement().setInt(parameterIndex, x);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	@Override
	public void setString(int parameterIndex, String x)
			throws MicroJDBCException {
		try {
			getPreparedStatement().setString(parameterIndex, x);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	// ********* result set methods
	public boolean next() throws MicroJDBCException {
		try {
			// Needs a preceding executeQuery, because closeDB sets resultSet to null.
			return resultSet.next();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	public ResultSet getResultSet() {
		return resultSet;
	}
	
	public ResultSetMetaData getMetaData() throws MicroJDBCException {
		try {
			return  resultSet.getMetaData();
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	@Override
	public String getString(int columnIndex) throws MicroJDBCException {
		try {
			// Column indexes start at 1.
			return resultSet.getString(columnIndex);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	public String getString(String columnName) throws MicroJDBCException {
		try {
			return resultSet.getString(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	public Object getObject(int columnIndex) throws MicroJDBCException {
		try {
			return resultSet.getObject(columnIndex);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	public Object getObject(String columnName) throws MicroJDBCException {
		try {
			return resultSet.getObject(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	@Override
	public int getInt(int columnIndex) throws MicroJDBCException {
		try {
			return resultSet.getInt(columnIndex);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	public int getInt(String columnName) throws MicroJDBCException {
		try {
			return resultSet.getInt(columnName);
		} catch (SQLException e) {
			e.printStackTrace();
			throw new MicroJDBCException(e);
		}
	}

	protected void log(String aString) {
		System.out.println(aString);
	}

	protected PrintStream getLogStream() {
		// MicroJDBCDBase prints stack traces to this stream.
		return System.out;
	}

	// ****************************
	// *** attributes
	// ****************************
	protected String jdbcDriverName = null;
	protected String jdbcURL = null;
	protected String jdbcUserName = null;
	protected String jdbcPassword = null;
	/**
	 * Stays null until openConnection has run.
	 */
	protected java.sql.Connection con = null;
	// is this connection open and used from this object
	protected boolean internalConnection = true;

	/**
	 * Set by executeQuery and cleared by closeDB.
	 */
	private ResultSet resultSet;
	protected int resultSetType = ResultSet.TYPE_FORWARD_ONLY;
	protected int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
	protected boolean isOpen = false;
	protected boolean isStayOpen = false;
	protected boolean isConnected = false;
	private boolean driverChecked = false;
	private Statement statement;
	protected boolean autoConnectionClose = true;

	/**
	 * Static fields, so every instance adds to the same totals.
	 */
	public static long rsCounter = 0;
	public static long stmtCounter = 0;
	public static long rsOpenCounter = 0;
	public static long rsCloseCounter = 0;
	public static long stmtOpenCounter = 0;
	public static long stmtCloseCounter = 0;
	public static long conOpenCounter = 0;
	public static long conCloseCounter = 0;
}
