/*
 * Wraps one connection to an office (UNO SDBC) data source. Records drive it through its methods
 * to run their SQL, bind parameters and read rows. The constructor bootstraps the office and keeps
 * its database context; openDB then opens an owned connection by data source name, if needed, and
 * creates a plain or prepared statement. executeQuery or executeUpdate runs the record's SQL, next
 * and the typed getters read the current row, and closeDB releases everything. The flags isOpen,
 * isConnected and internalConnection enforce that order: openDB must precede execution, and
 * closeDB must follow before the next openDB. The static counters are shared by every instance.
 */
package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCRecNotFoundException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.container.XNameAccess;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.sdbc.ResultSetConcurrency;
import com.sun.star.sdbc.ResultSetType;
import com.sun.star.sdbc.SQLException;
import com.sun.star.sdbc.XCloseable;
import com.sun.star.sdbc.XColumnLocate;
import com.sun.star.sdbc.XConnection;
import com.sun.star.sdbc.XDataSource;
import com.sun.star.sdbc.XParameters;
import com.sun.star.sdbc.XPreparedStatement;
import com.sun.star.sdbc.XResultSet;
import com.sun.star.sdbc.XResultSetMetaData;
import com.sun.star.sdbc.XResultSetMetaDataSupplier;
import com.sun.star.sdbc.XRow;
import com.sun.star.sdbc.XStatement;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import java.io.PrintStream;

/**
 * Object-Oriented JDBC (OpenOffice.org/StarOffice). It's the implementation of
 * one connection to a data source.
 */
public class MicroJDBCConnectionOO implements IMicroJDBCConnection {
  /**
   * resultSet, xRow and xColumnLocate are always replaced together by setResultSet. xRow reads
   * column values by 1-based index, and xColumnLocate turns a column name into that index.
   */
  private XResultSet resultSet;
  private XRow xRow;
  private XColumnLocate xColumnLocate;
  private XNameAccess xNameAccess;
  /**
   * Each openDB creates only one of statement or prepStatement, depending on the statement type;
   * closeDB closes and clears both.
   */
  private XStatement statement;
  private XPreparedStatement prepStatement;
  /**
   * This is the parameter view of prepStatement, refreshed by setStatement; setLong, setInt and
   * setString write through it.
   */
  private XParameters xParameters;

  /**
   * The office bootstrap runs here; if it fails, the error is only printed and databaseContext stays
   * null, so the failure surfaces later in openConnection.
   */
  public MicroJDBCConnectionOO() {
    try {
      // Get the remote office component context
      XComponentContext xContext = Bootstrap.bootstrap();
      // Get the remote office service manager
      XMultiComponentFactory xMCF = xContext.getServiceManager();
      // openConnection queries the database context service for XNameAccess to look up a data source
      // by name.
      databaseContext = xMCF.createInstanceWithContext(
        "com.sun.star.sdb.DatabaseContext", xContext);
    } catch (Exception e) {
      System.err
        .println("ERROR: can't get a component context from a running office ...");
      e.printStackTrace();
    }
  }

  /**
   * Only stores the settings and marks the connection as owned. Nothing connects here; openDB
   * opens it lazily through openConnection().
   */
  public void initConnection(String jdbcDriverName, String jdbcURL, String jdbcUserName, String jdbcPassword) {
    this.jdbcDriverName = jdbcDriverName;
    this.jdbcURL = jdbcURL;
    this.jdbcUserName = jdbcUserName;
    this.jdbcPassword = jdbcPassword;
    internalConnection = true;
  }

  /**
   * Both values take effect only on statements created by later openDB calls, through
   * setResultSetProperties.
   */
  public void initResultSetType(int resultSetType, int resultSetConcurrency) {
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
  }

  /**
   * An owned connection must not already be connected. A connection supplied from outside that has
   * since been closed cannot be reopened here, because there are no credentials for it.
   */
  protected void openConnection() throws MicroJDBCException {
    if (internalConnection && isConnected) {
      throw new MicroJDBCException("DB is already connected!");
    }
    if (!internalConnection && !isConnected) {
      throw new MicroJDBCException(
        "DB Connection is closed, it must be reopen by setConnection !");
    }
    try {
      xNameAccess = UnoRuntime.queryInterface(XNameAccess.class,
        databaseContext);
      // jdbcURL is used as the name under which the data source is registered in the database
      // context, not as a driver URL.
      XDataSource xDS = UnoRuntime.queryInterface(
        XDataSource.class, xNameAccess.getByName(jdbcURL));
      con = xDS.getConnection(jdbcUserName, jdbcPassword);
      isConnected = true;
    } catch (Exception e) {
      System.err
        .println("ERROR: can't get a component context from a running office ...");
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * A null argument is ignored and the previous state is kept. A non-null connection is marked as
   * external, so closeDB never closes it; the caller keeps ownership.
   */
  public void openConnection(XConnection connection) {
    if (connection != null) {
      // open database connection
      conOpenCounter++;
      con = connection;
      internalConnection = false;
      isConnected = true;
    }
  }

  /**
   * The counter is raised before close, so it also counts failed attempts; after a failed close,
   * isConnected stays true.
   */
  protected void closeConnection() throws MicroJDBCException {
    try {
      // close database connection
      conCloseCounter++;
      con.close();
      isConnected = false;
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * These settings persist on this instance for every later statement until initResultSetType sets
   * them again.
   */
  protected void initRSConcurUpdate() {
    resultSetType = ResultSetType.FORWARD_ONLY;
    resultSetConcurrency = ResultSetConcurrency.UPDATABLE;
  }

  /**
   * sqlStr is read only for PREPARED, because a plain statement gets its SQL text at execute time
   * in executeQuery or executeUpdate.
   */
  protected void openDB(String sqlStr, int statementType) throws MicroJDBCException {
    try {
      // Without this guard, a second openDB would overwrite the statement fields and the first
      // statement could no longer be closed.
      if (isOpen) {
        throw new MicroJDBCException("DB is already open!");
      }
      // An owned connection that closeDB kept open (autoConnectionClose off) is used again.
      if (internalConnection && !isConnected) {
        openConnection();
      }
      // open database statement
      stmtOpenCounter++;
      stmtCounter++;
      // Any statement type other than STATEMENT or PREPARED creates no statement, yet isOpen is still
      // set.
      if (statementType == STATEMENT) {
        statement = con.createStatement();
        setResultSetProperties(statement);
      } else if (statementType == PREPARED) {
        setStatement(con.prepareStatement(sqlStr));
        setResultSetProperties(prepStatement);
      }
      // Reached only after the statement and its properties are set; on an SQLException, isOpen
      // stays false.
      isOpen = true;
    } catch (SQLException e) {
      e.printStackTrace();
      // The statement failed: a connection opened for it is closed again, as closeDB would.
      if (autoConnectionClose && internalConnection && isConnected) {
        closeConnection();
      }
      throw new MicroJDBCException(e);
    }
  }

  /**
   * Applies resultSetType and resultSetConcurrency to the statement's properties of the same names.
   */
  private void setResultSetProperties(Object stmt) throws MicroJDBCException {
    try {
      XPropertySet xProps = UnoRuntime.queryInterface(XPropertySet.class, stmt);
      xProps.setPropertyValue("ResultSetType", resultSetType);
      xProps.setPropertyValue("ResultSetConcurrency", resultSetConcurrency);
    } catch (com.sun.star.uno.Exception e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * Releases in dependency order: result set, then statements, then an owned connection when
   * autoConnectionClose is on. Calling it when nothing is open throws.
   */
  protected void closeDB() throws MicroJDBCException {
    if (isOpen) {
      // release database resultSet and statement
      rsCloseCounter++;
      rsCounter--;
      if (resultSet != null) {
        // the result set is closed, then its reference dropped; so is the statement below
        close(resultSet);
        resultSet = null;
      }
      stmtCloseCounter++;
      stmtCounter--;
      close(statement);
      statement = null;
      close(prepStatement);
      prepStatement = null;
      // External connections from openConnection(XConnection) are left open for their owner to
      // close.
      if (autoConnectionClose && internalConnection) {
        closeConnection();
      }
      isOpen = false;
    } else {
      throw new MicroJDBCException("Already closed!");
    }
  }

  /**
   * Null is tolerated, so closeDB can pass both statement fields even though only one was created.
   */
  private void close(Object component) throws MicroJDBCException {
    try {
      if (component != null) {
        UnoRuntime.queryInterface(XCloseable.class, component).close();
      }
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  public boolean isAutoConnectionClose() {
    return autoConnectionClose;
  }

  /**
   * With false, closeDB keeps an owned connection open, and the next openDB reuses it instead of
   * reconnecting.
   */
  public void setAutoConnectionClose(boolean autoConnectionClose) {
    this.autoConnectionClose = autoConnectionClose;
  }

  /**
   * Needs a prior openDB with the same statement type. The new result set goes through
   * setResultSet, so next and the getters read from it; a type that is neither PREPARED nor
   * STATEMENT runs nothing.
   */
  public void executeQuery(IMicroJDBCRecord record) throws MicroJDBCException {
    rsOpenCounter++;
    rsCounter++;
    try {
      // PREPARED lets the record bind its parameters before running the prepared statement;
      // STATEMENT runs the record's select text on the plain statement.
      if (record.getSqlStatementType() == PREPARED) {
        record.prepareSelect(this);
        setResultSet(getPreparedStatement().executeQuery());
      } else if (record.getSqlStatementType() == STATEMENT) {
        setResultSet(statement.executeQuery(record.getSelectSql()));
      }
    } catch (SQLException e) {
      throw new MicroJDBCException(e);
    }
  }

  /**
   * The record either fills the prepared statement or supplies the SQL text for the operation. For
   * example, an UPDATE matching no row returns 0, which is turned into
   * MicroJDBCRecNotFoundException; updateOrInsert in MicroJDBCDBaseOO catches that to insert
   * instead. A statement type that runs nothing returns -2.
   */
  public int executeUpdate(IMicroJDBCRecord record, int operation) throws MicroJDBCException {
    int result = -2;
    rsOpenCounter++;
    rsCounter++;
    try {
      if (record.getSqlStatementType() == PREPARED) {
        setPrepStmt(record, operation);
        result = getPreparedStatement().executeUpdate();
      } else if (record.getSqlStatementType() == STATEMENT) {
        result = statement.executeUpdate(getSqlStrStmt(record, operation));
      }
      if (result == 0) {
        throw new MicroJDBCRecNotFoundException(MicroJDBCDBaseOO.RECORD_NOT_FOUND);
      }
    } catch (SQLException e) {
      throw new MicroJDBCException(e);
    }
    return result;
  }

  /**
   * Returns the SQL string for the operation INSERT, UPDATE or DELETE.
   */
  private String getSqlStrStmt(IMicroJDBCRecord record, int operation) {
    String sqlStr = null;
    switch (operation) {
      case INSERT: {
        sqlStr = record.getInsertSql();
        break;
      }
      case UPDATE: {
        sqlStr = record.getUpdateSql();
        break;
      }
      case DELETE: {
        sqlStr = record.getDeleteSql();
        break;
      }
      // An unknown operation yields null, which is handed straight to executeUpdate.
      default: {
        break;
      }
    }
    return sqlStr;
  }

  /**
   * Lets the record fill the prepared statement for the operation INSERT,
   * UPDATE or DELETE.
   */
  private void setPrepStmt(IMicroJDBCRecord record, int operation) throws MicroJDBCException {
    switch (operation) {
      case INSERT: {
        record.prepareInsert(this);
        break;
      }
      case UPDATE: {
        record.prepareUpdate(this);
        break;
      }
      case DELETE: {
        record.prepareDelete(this);
        break;
      }
      // An unknown operation binds nothing, so the prepared statement runs with whatever
      // parameters it already holds.
      default: {
        break;
      }
    }
  }

  public XPreparedStatement getPreparedStatement() {
    return prepStatement;
  }

  /**
   * Records can swap in a different prepared statement; xParameters is re-queried so the setters
   * target the new one.
   */
  public void setStatement(XPreparedStatement pStatement) {
    this.prepStatement = pStatement;
    xParameters = UnoRuntime.queryInterface(XParameters.class,
      prepStatement);
  }

  /**
   * Parameter indexes are 1-based, as in SDBC; the setters work only after a PREPARED openDB or a
   * setStatement call.
   */
  public void setLong(int parameterIndex, long x) throws MicroJDBCException {
    try {
      xParameters.setLong(parameterIndex, x);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  @Override
  public void setInt(int parameterIndex, int x) throws MicroJDBCException {
    try {
      xParameters.setInt(parameterIndex, x);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  @Override
  public void setString(int parameterIndex, String x) throws MicroJDBCException {
    try {
      xParameters.setString(parameterIndex, x);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * The first call moves to the first row. A first call returning false means an empty result,
   * which selectRow reports as a missing record.
   */
  public boolean next() throws MicroJDBCException {
    try {
      return resultSet.next();
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  public XResultSet getResultSet() {
    return resultSet;
  }

  /**
   * Package-private, so only code in this package can install a result set; the row and
   * column-locate views must follow it.
   */
  void setResultSet(XResultSet resultSet) throws MicroJDBCException {
    this.resultSet = resultSet;
    try {
      xRow = UnoRuntime.queryInterface(XRow.class, resultSet);
      xColumnLocate = UnoRuntime.queryInterface(XColumnLocate.class,
        resultSet);
    } catch (Exception e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * ObjectArray.select in MicroJDBCSelectOO uses this for the column count of the current result
   * set.
   */
  public XResultSetMetaData getMetaData() throws MicroJDBCException {
    try {
      XResultSetMetaDataSupplier xRsMetaSup = UnoRuntime.queryInterface(
        XResultSetMetaDataSupplier.class, resultSet);
      return xRsMetaSup.getMetaData();
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  @Override
  public String getString(int columnIndex) throws MicroJDBCException {
    try {
      return xRow.getString(columnIndex);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * findColumn maps the name to its 1-based index, and the value is then read as with the index
   * form.
   */
  public String getString(String columnName) throws MicroJDBCException {
    try {
      return xRow.getString(xColumnLocate.findColumn(columnName));
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * The value is read through xRow.getString, so the object returned is a String.
   */
  public Object getObject(int columnIndex) throws MicroJDBCException {
    try {
      return xRow.getString(columnIndex);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  /**
   * Same name-to-index lookup as getString(String), again returning the column as a String.
   */
  public Object getObject(String columnName) throws MicroJDBCException {
    try {
      return xRow.getString(xColumnLocate.findColumn(columnName));
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  @Override
  public int getInt(int columnIndex) throws MicroJDBCException {
    try {
      return xRow.getInt(columnIndex);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  public int getInt(String columnName) throws MicroJDBCException {
    try {
      return xRow.getInt(xColumnLocate.findColumn(columnName));
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  public long getLong(int columnIndex) throws MicroJDBCException {
    try {
      return xRow.getLong(columnIndex);
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  public long getLong(String columnName) throws MicroJDBCException {
    try {
      return xRow.getLong(xColumnLocate.findColumn(columnName));
    } catch (SQLException e) {
      e.printStackTrace();
      throw new MicroJDBCException(e);
    }
  }

  protected void log(String aString) {
    System.out.println(aString);
  }

  /**
   * @return The LogStream, which is always "System.out".
   */
  protected PrintStream getLogStream() {
    return System.out;
  }

  protected String jdbcDriverName = null;
  protected String jdbcURL = null;
  protected String jdbcUserName = null;
  protected String jdbcPassword = null;
  /**
   * Set by the constructor; it stays null if bootstrapping the office failed.
   */
  protected Object databaseContext = null;
  protected XConnection con = null;
  /**
   * true means this instance opens and closes the connection itself from the stored settings;
   * false means it was supplied through openConnection(XConnection).
   */
  protected boolean internalConnection = true;
  protected boolean isConnected = false;
  private boolean driverChecked = false;
  protected int resultSetType = ResultSetType.FORWARD_ONLY;
  protected int resultSetConcurrency = ResultSetConcurrency.READ_ONLY;
  /**
   * true only between a successful openDB and the matching closeDB.
   */
  protected boolean isOpen = false;
  protected boolean autoConnectionClose = true;
  // usage counters; stmtCounter and rsCounter count the statements and result sets open now
  public static long rsCounter = 0;
  public static long stmtCounter = 0;
  /**
   * Cumulative totals that only ever grow; being static, they add up the activity of every
   * instance.
   */
  public static long rsOpenCounter = 0;
  public static long rsCloseCounter = 0;
  public static long stmtOpenCounter = 0;
  public static long stmtCloseCounter = 0;
  /**
   * Raised only when an external connection is supplied; owned connections opened by
   * openConnection() do not count here.
   */
  public static long conOpenCounter = 0;
  public static long conCloseCounter = 0;
}
