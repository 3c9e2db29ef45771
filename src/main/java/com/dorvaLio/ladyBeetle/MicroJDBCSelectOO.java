package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.sun.star.sdbc.XConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of the easy select of some fields at once from the table,
 * returning the received data as <i>Object</i> arrays or as a list.
 */
public class MicroJDBCSelectOO {

  /**
   * Record holding one selected row as an array of objects.
   */
  class ObjectArray extends MicroJDBCRecord {

    public ObjectArray(String sqlSelect) {
      super();
      // An empty column count means it is read from the metadata on the first row and then reused
      // for later rows.
      this.sqlSelect = sqlSelect;
    }

    String sqlSelect;
    int columnSize = 0;
    Object[] row;

    @Override
    public String getSelectSql() {
      return sqlSelect;
    }

    public Object[] getStringArray() {
      return row;
    }

    @Override
    public void select(IMicroJDBCConnection irs) throws MicroJDBCException {
      try {
        MicroJDBCConnectionOO rs = (MicroJDBCConnectionOO) irs;
        if (columnSize == 0) {
          columnSize = rs.getMetaData().getColumnCount();
        }
        // A new array is made for each row, so arrays already added to a list are not overwritten.
        row = new Object[columnSize];
        for (int i = 0; i < columnSize; i++) {
          row[i] = rs.getObject(i + 1);
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw new MicroJDBCException(e);
      }

    }
  }

  /**
   * Record holding one selected row as an array of strings.
   */
  class StringArray extends ObjectArray {

    public StringArray(String sqlSelect) {
      super(sqlSelect);
    }

    @Override
    public void select(IMicroJDBCConnection irs) throws MicroJDBCException {
      try {
        MicroJDBCConnectionOO rs = (MicroJDBCConnectionOO) irs;
        if (columnSize == 0) {
          columnSize = rs.getMetaData().getColumnCount();
        }
        // Since the field is typed Object[], the value goes into a String[], so String values fit
        // and the caller can cast it.
        row = new String[columnSize];
        for (int i = 0; i < columnSize; i++) {
          row[i] = rs.getString(i + 1);
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw new MicroJDBCException(e);
      }

    }
  }

  private MicroJDBCDBaseOO microJDBCBase = new MicroJDBCDBaseOO();

  /**
   * Method initConnection - set the parameters of the internal connection used
   * for repeated select operations on the DB
   * 
   * @param jdbcDriverName
   * @param jdbcURL
   * @param jdbcUserName
   * @param jdbcPassword
   */
  public void initConnection(String jdbcDriverName, String jdbcURL, String jdbcUserName,
      String jdbcPassword) {
    microJDBCBase.initConnection(jdbcDriverName, jdbcURL, jdbcUserName, jdbcPassword);
  }

  public void openConnection(XConnection connection) {
    microJDBCBase.getConnection().openConnection(connection);
  }

  /**
   * Method getObjectList - execution of the SQL Select operation (more Records request), as List of Object arrays.
   * 
   * @param sqlSelectString - SQL Select command
   * @return List of rows
   * @throws MicroJDBCException
   */
  public List<Object[]> getObjectList(String sqlSelectString) throws MicroJDBCException {
    List<Object[]> objectList = new ArrayList<Object[]>();
    ObjectArray objectArray = new ObjectArray(sqlSelectString);
    microJDBCBase.openSelectRow(objectArray);
    try {
      while (microJDBCBase.selectupdateRowNext(objectArray)) {
        objectList.add(objectArray.row);
      }
    } finally {
      // The statement is released even when a row fails.
      microJDBCBase.closeSelectUpdateRow();
    }
    return objectList;
  }

  /**
   * Method getObjectArray - execution of the SQL Select operation (more Records request), as Array of Object arrays.
   * 
   * @param sqlSelectString - SQL Select command
   * @return Object array
   * @throws MicroJDBCException
   */
  public Object[][] getObjectArray(String sqlSelectString) throws MicroJDBCException {
    Object[][] result = null;
    List<Object[]> objectList = getObjectList(sqlSelectString);
    // convert from List to Array
    result = new Object[objectList.size()][];
    // The array has exactly the list's size, so toArray fills it in place without making a new
    // one.
    objectList.toArray(result);
    objectList.clear();
    return result;
  }

}
