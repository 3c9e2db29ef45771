package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCRecNotFoundException;

import java.util.List;

public class MicroJDBCDBaseOO {

  public MicroJDBCDBaseOO() {}

  /**
   * This works because the con field initializer has already run by the time the constructor body
   * starts.
   */
  public MicroJDBCDBaseOO(int resultSetType, int resultSetConcurrency) {
    con.initResultSetType(resultSetType, resultSetConcurrency);
  }

  public void initConnection(String jdbcDriverName, String jdbcURL,
      String jdbcUserName, String jdbcPassword) {
    con.initConnection(jdbcDriverName, jdbcURL, jdbcUserName, jdbcPassword);
  }

  private IMicroJDBCRecord getInstance(Class microJDBCRecordClass) throws MicroJDBCException {
    try {
      return (IMicroJDBCRecord) microJDBCRecordClass.newInstance();
    } catch (Exception e) {
      e.printStackTrace(con.getLogStream());
      throw new MicroJDBCException(e);
    }
  }

  /**
   * Selects all rows into the list, one new record instance per row.
   * 
   * @return number of rows read
   */
  public long selectList(List list, Class microJDBCRecordClass)
      throws MicroJDBCException {
    long result = 0;
    IMicroJDBCRecord llrs = getInstance(microJDBCRecordClass);
    con.openDB(llrs.getSelectSql(), llrs.getSqlStatementType());
    try {
      con.executeQuery(llrs);
      // A new record is made for each row, so list entries don't share state with the query record
      // llrs.
      while (con.next()) {
        IMicroJDBCRecord item = getInstance(microJDBCRecordClass);
        item.select(con);
        list.add(item);
        result++;
      }
    } finally {
      // As in selectRow, the statement is released even when the query or a row fails.
      con.closeDB();
    }
    return result;
  }

  /**
   * Method selectRow
   * 
   * @param llrs
   * @return success
   * @throws MicroJDBCException
   */
  public boolean selectRow(IMicroJDBCRecord llrs) throws MicroJDBCException {
    boolean result = false;
    con.openDB(llrs.getSelectSql(), llrs.getSqlStatementType());
    try {
      con.executeQuery(llrs);
      if (con.next()) {
        llrs.select(con);
        result = true;
      } else {
        // No matching row is an error, not a false return, so result can only be true when the
        // method returns.
        throw new MicroJDBCRecNotFoundException(RECORD_NOT_FOUND);
      }
    } finally {
      // The statement is released even when the row is missing or the query fails.
      con.closeDB();
    }
    return result;
  }

  /**
   * Method openSelectUpdateRow
   * 
   * @param llrs
   * @throws MicroJDBCException
   */
  public MicroJDBCConnectionOO openSelectUpdateRow(IMicroJDBCRecord llrs)
      throws MicroJDBCException {
    // Changes the result set type and concurrency on the shared connection, and they are not reset
    // for later selects.
    con.initRSConcurUpdate();
    return openSelectRow(llrs);
  }

  /**
   * Leaves the statement open; the caller must fetch rows with selectupdateRowNext and then call
   * closeSelectRow.
   */
  public MicroJDBCConnectionOO openSelectRow(IMicroJDBCRecord llrs) throws MicroJDBCException {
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

  /**
   * Method closeSelectUpdateRow
   * 
   * @throws MicroJDBCException
   */
  public void closeSelectUpdateRow() throws MicroJDBCException {
    con.closeDB();
  }

  /**
   * Method closeSelectRow
   * 
   * @throws MicroJDBCException
   */
  public void closeSelectRow() throws MicroJDBCException {
    con.closeDB();
  }

  /**
   * Method selectupdateRowNext
   * 
   * @param llrs
   * @throws MicroJDBCException
   */
  public boolean selectupdateRowNext(IMicroJDBCRecord llrs)
      throws MicroJDBCException {
    boolean result = false;
    if (con.next()) {
      llrs.select(con);
      result = true;
    }
    return result;
  }

  /**
   * Method selectupdateRowUpdate
   * 
   * @param llrs
   * @throws MicroJDBCException
   */
  public boolean selectupdateRowUpdate(IMicroJDBCRecord llrs)
      throws MicroJDBCException {
    llrs.update(con);
    return true;
  }

  /**
   * Method insert
   * 
   * @param llrs
   * @return result
   * @throws MicroJDBCException
   */
  public int insert(IMicroJDBCRecord llrs) throws MicroJDBCException {
    int result = -1;
    con.openDB(llrs.getInsertSql(), llrs.getSqlStatementType());
    try {
      result = con.executeUpdate(llrs, IMicroJDBCConnection.INSERT);
    } finally {
      con.closeDB();
    }
    return result;
  }

  /**
   * Method update
   * 
   * @param llrs
   * @return result
   * @throws MicroJDBCException
   */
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
    // Keeps an owned connection open between the update and the insert.
    con.autoConnectionClose = false;
    int rowNum = update(llrs);
    if (rowNum == 0) {
      if (insert(llrs) == 1) {
        result = -3;
      }
    } else {
      result = -2;
    }
    con.autoConnectionClose = true;
    return result;
  }

  /**
   * Method updateOrInsert - update the Record, or insert it if the update
   * finds no Record.
   * 
   * @param llrs
   * @throws MicroJDBCException
   */
  public void updateOrInsert(IMicroJDBCRecord llrs) throws MicroJDBCException {
    // Only a missing row leads to an insert attempt; any other failure of the update, and an error
    // from the insert, is passed on.
    try {
      update(llrs);
    } catch (MicroJDBCRecNotFoundException e) {
      insert(llrs);
    }
  }

  /**
   * Method delete
   * 
   * @param llrs
   * @return result
   * @throws MicroJDBCException
   */
  public int delete(IMicroJDBCRecord llrs) throws MicroJDBCException {
    int result = -1;
    con.openDB(llrs.getDeleteSql(), llrs.getSqlStatementType());
    try {
      result = con.executeUpdate(llrs, IMicroJDBCConnection.DELETE);
    } finally {
      con.closeDB();
    }
    return result;
  }

  /**
   * @return con
   */
  public MicroJDBCConnectionOO getConnection() {
    return con;
  }

  /**
   * Each instance has its own connection object, and each one bootstraps the office on creation.
   */
  protected MicroJDBCConnectionOO con = new MicroJDBCConnectionOO();

  public static String RECORD_NOT_FOUND = "Record NOT found!";
}
