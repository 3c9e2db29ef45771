package com.dorvaLio.ladyBeetle.example;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCDBaseOO;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

/**
 * 
 * example to shows how to
 * - select a row 1 object
 * - update a row
 * with prepared statements
 * 
 */
public class MicroJDBCExampleStatementPrepared {
	/* parameter to configure jdbc */
	String jdbcDriver = "oracle.jdbc.driver.OracleDriver";
	String jdbcURL = "myDBTry";
	String jdbcUserName = "myUserName";
	String jdbcPassword = "myPassword";

	/** table definition
	 * create table Employee (id int, name varchar(255), lastname varchar(255))
	 */

	class EmployeeSelect extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		
		public EmployeeSelect() {
			super();
			// use a prepared statement
			setSqlStatementType(IMicroJDBCConnection.PREPARED);
		}

		@Override
		public String getSelectSql() {
			// select the Employee with the given id
			return "SELECT id, name, lastname FROM Employee WHERE id = ?";
		}

		
		@Override
		public void prepareSelect(IMicroJDBCConnection ps) throws MicroJDBCException {
			// Parameter 1 is the single ? in getSelectSql.
			ps.setInt(1, this.id);
		}

		@Override
		public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
			//skip element id at Index 1
			this.name = rs.getString(2);
			this.lastName = rs.getString(3);		
		}
		

	}

	public void exampleSelect(int empId) throws MicroJDBCException {
		/** create DB access object (MicroJDBCDBaseOO is the only class you need !) **/
		MicroJDBCDBaseOO mdb = new MicroJDBCDBaseOO();
		// Each example method opens its own connection instead of sharing one.
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName,jdbcPassword );

		EmployeeSelect employee = new EmployeeSelect();
		employee.id = empId;
		mdb.selectRow(employee);
		log("EmployeeId:" + employee.id + ", EmployeeName:" + employee.name
				+ ", EmployeeLastName:" + employee.lastName);
	}

	class EmployeeUpdate extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		public EmployeeUpdate() {
			super();
			// use a prepared statement
			setSqlStatementType(IMicroJDBCConnection.PREPARED);
		}

		@Override
		public void prepareUpdate(IMicroJDBCConnection ps) throws MicroJDBCException {
			// Parameter numbers follow the ? order in the SQL: name=1, lastname=2, id=3; the call
			// order here does not matter.
			ps.setInt(3, this.id);
			ps.setString(1, this.name);
			ps.setString(2, this.lastName);
		}

		@Override
		public String getUpdateSql() {
			return "UPDATE Employee set name=?, lastname=? WHERE id = ?";
		}
	}

	public void exampleUpdate(int empId) throws MicroJDBCException {
		/** create DB access object (MicroJDBCDBaseOO is the only class you need !) **/
		MicroJDBCDBaseOO mdb = new MicroJDBCDBaseOO();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName,jdbcPassword );

		EmployeeUpdate employee = new EmployeeUpdate();
		employee.id = empId;
		employee.name = "John";
		employee.lastName = "Doe";
		mdb.update(employee);
	}

	public static void main(String[] args) {
		MicroJDBCExampleStatementPrepared tinyJDBCExample = new MicroJDBCExampleStatementPrepared();
		try {
			// Only the select example runs; exampleUpdate is never called from main.
			tinyJDBCExample.exampleSelect(12);
		} catch (MicroJDBCException e) {
			e.printStackTrace();
		}
		// The office bridge's threads would keep the JVM alive.
		System.exit(0);
	}

	private void log(String line) {
		System.out.println(line);
	}
}
