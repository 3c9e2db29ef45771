/*
 * Runs an arbitrary SELECT string and returns its rows as arrays of column values. An ObjectArray
 * record copies each column of the current row, getObjectList drives the openSelectRow,
 * selectupdateRowNext and close cursor calls, and getObjectArray turns that list into a
 * two-dimensional array.
 */
package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Selects data from the database. the data is represented in a collection
 * that provides access to the the value of a cell like table[irow,icol].
 * 
 *
 */
public class MicroJDBCSelect {

	class ObjectArray extends MicroJDBCRecord {
		public ObjectArray(String sqlSelect) {
			this.sqlSelect = sqlSelect;
		}
		String sqlSelect;
		int columnSize = 0;
		Object[] row;

		@Override
		public String getSelectSql() {
			return sqlSelect;
		};

		public Object[] getStringArray() {
			return row;
		}

		@Override
		public void select(IMicroJDBCConnection con)
				throws MicroJDBCException {
			try {
				MicroJDBCConnection rs = (MicroJDBCConnection) con;
				// The column count is read from the metadata on the first row and reused, with 0
				// meaning not read yet.
				if (columnSize == 0) {
					columnSize = rs.getMetaData().getColumnCount();
				}
				// A new array is made for each row, so each list entry keeps its own values
				// instead of all entries sharing one array.
				row = new Object[columnSize];
				for (int i = 0; i < columnSize; i++) {
					row[i] = rs.getObject(i + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new MicroJDBCException(e);
			}
		};

	}

	class StringArray extends ObjectArray {
		public StringArray(String sqlSelect) {
			super(sqlSelect);
		}

		@Override
		public void select(IMicroJDBCConnection con)
				throws MicroJDBCException {
			try {
				MicroJDBCConnection rs = (MicroJDBCConnection) con;
				if (columnSize == 0) {
					columnSize = rs.getMetaData().getColumnCount();
				}
				// Stores a String[] in the Object[] field, so callers can cast the rows to
				// String[].
				row = new String[columnSize];
				for (int i = 0; i < columnSize; i++) {
					row[i] = rs.getString(i + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new MicroJDBCException(e);
			}
		};

	}

	// *********************** members ******************************
	private MicroJDBCDBase microJDBCBase = new MicroJDBCDBase();

	// *********************** methods ******************************

	public void initConnection(String jdbcDriverName, String jdbcURL,
			String jdbcUserName, String jdbcPassword)  {
		microJDBCBase.initConnection(  jdbcDriverName,  jdbcURL,
				 jdbcUserName,  jdbcPassword);
	}

	/**
	 * A null connection is ignored by the underlying openConnection.
	 */
	public void openConnection(Connection connection)  {
		microJDBCBase.getConnection().openConnection(connection);
	}

	public List<Object[]> getObjectList(String sqlSelectString)
			throws MicroJDBCException {
		
		List<Object[]> objectList = new ArrayList<Object[]>();
		// For example, a query returning 2 rows of 3 columns gives a list of two Object[3] arrays,
		// with values in column order.
		ObjectArray objectArray = new ObjectArray(sqlSelectString);
		microJDBCBase.openSelectRow(objectArray);
		try {
			while (microJDBCBase.selectupdateRowNext(objectArray)) {
				objectList.add(objectArray.row);
			}
		} finally {
			// Runs even when reading throws, so the statement is released.
			microJDBCBase.closeSelectUpdateRow();
		}
		return objectList;
	}
	
	public Object[][] getObjectArray(String sqlSelectString)
	throws MicroJDBCException {
		Object[][] result = null;
		
		List<Object[]> objectList = getObjectList(sqlSelectString);
		// The array is sized to the list, so toArray fills it in place and keeps the row order.
		result = new Object[objectList.size()][];
		objectList.toArray(result);
		objectList.clear();
		return result;
	}
	
}
