package com.dorvaLio.ladyBeetle.example;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCConnectionOO;
import com.dorvaLio.ladyBeetle.MicroJDBCDBaseOO;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

/**
 * 
 * example to shows how to
 * - select a row (1 object)
 * - insert a row   
 * - update a row
 * - combine methods 'insert' and 'update' to a method 'updateOrInsert'
 * - delete a row
 * 
 */
public class MicroJDBCExampleStatement {
	/* parameter to configure jdbc */
	private String jdbcDriver = "oracle.jdbc.driver.OracleDriver";
	private String jdbcURL = "myDBTry";
	private String jdbcUserName = "myUserName";
	private String jdbcPassword = "myPassword";

	private MicroJDBCDBaseOO mdb;

	public MicroJDBCExampleStatement() {
		super();
		/** create DB access object (MicroJDBCDBaseOO is the only class you need !) **/
		mdb = new MicroJDBCDBaseOO();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName,jdbcPassword );
	}
	
	/** table definition
	 * create table Employee (id int, name varchar(255), lastname varchar(255))
	 */

	class EmployeeSelect extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		@Override
		public String getSelectSql() {
			// select the Employee with the given id
			return "SELECT id, name, lastname FROM Employee WHERE id = "+this.id;
		}
		@Override
		public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
			//skip element id at Index 1 - 
			//   id is already set (by value)
			//   to update this instance is not a good idea
			this.name = rs.getString(2);
			this.lastName = rs.getString(3);		
		}


	}

	public void exampleSelect(int empId) throws MicroJDBCException {
		EmployeeSelect employee = new EmployeeSelect();
		employee.id = empId;
		// Fills name and lastName in place on the same object whose id chose the row.
		mdb.selectRow(employee);
		log("EmployeeId:" + employee.id + ", EmployeeName:" + employee.name
				+ ", EmployeeLastName:" + employee.lastName);
	}

	class EmployeeUpdate extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		@Override
		public String getUpdateSql() {
			// Values are pasted into the SQL inside single quotes; a name containing a quote
			// changes the statement text, and a null name becomes the literal text 'null'.
			return "UPDATE Employee set name='" +this.name +"', lastname='" +this.lastName + "' WHERE id = "+this.id;
		}
	}

	public void exampleUpdate(int empId) throws MicroJDBCException {
		EmployeeUpdate employee = new EmployeeUpdate();
		employee.id = empId;
		employee.name = "John";
		employee.lastName = "Doe";
		mdb.update(employee);
	}

	class EmployeeInsert extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		@Override
		public String getInsertSql() {
			// Column order here (id, name, lastName) must match the VALUES order; quoting rules
			// are the same as for the update SQL.
			return "INSERT INTO Employee (id, name, lastName) VALUES (" + this.id + ", '"+ this.name+ "', '"+ this.lastName+"')";
		}
	}

	public void exampleInsert(int empId) throws MicroJDBCException {
		EmployeeInsert employee = new EmployeeInsert();
		employee.id = empId;
		employee.name = "Joe";
		employee.lastName = "Done";
		mdb.insert(employee);
	}

	/**
	 * Defines both insert and update SQL because updateOrInsert needs both; a subclass overriding
	 * only one of them leaves updateOrInsert without the other statement.
	 */
	class EmployeeUpdateOrInsert extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		
		@Override
		public String getInsertSql() {
			return "INSERT INTO Employee (id, name, lastName) VALUES (" + this.id + ", '"+ this.name+ "', '"+ this.lastName+"')";
		}

		@Override
		public String getUpdateSql() {
			return "UPDATE Employee set name='" +this.name +"', lastname='" +this.lastName + "' WHERE id = "+this.id;
		}
	}

	public void exampleUpdateOrInsert(int empId) throws MicroJDBCException {
		EmployeeUpdateOrInsert employee = new EmployeeUpdateOrInsert();
		employee.id = empId;
		employee.name = "Joe33";
		employee.lastName = "Done33";
		// Expected to update the row for empId if it exists and insert it otherwise.
		mdb.updateOrInsert(employee);
	}

	class EmployeeDelete extends MicroJDBCRecord {
		// columns of the table
		int id;
		String name;
		String lastName;
		@Override
		public String getDeleteSql() {
			// delete the Employee with the given id
			return "DELETE FROM Employee WHERE id = "+this.id;
		}

	}
	
	public void exampleDelete(int empId) throws MicroJDBCException {
		EmployeeDelete employee = new EmployeeDelete();
		employee.id = empId;
		mdb.delete(employee);
	}
	
	public static void main(String[] args) {

		MicroJDBCExampleStatement tinyJDBCExample = new MicroJDBCExampleStatement();
		try {
			// Id 42 is inserted, read and deleted four times; each delete must succeed before the
			// next insert of the same id.
			tinyJDBCExample.exampleSelect(12);
			tinyJDBCExample.exampleInsert(42);
			tinyJDBCExample.exampleSelect(42);
			tinyJDBCExample.exampleDelete(42);
			
			tinyJDBCExample.exampleInsert(42);
			tinyJDBCExample.exampleSelect(42);
			tinyJDBCExample.exampleDelete(42);
			
			tinyJDBCExample.exampleInsert(42);
			tinyJDBCExample.exampleSelect(42);
			tinyJDBCExample.exampleDelete(42);
			
			tinyJDBCExample.exampleInsert(42);
			tinyJDBCExample.exampleSelect(42);
			tinyJDBCExample.exampleDelete(42);
			// These counters show whether statements and result sets were opened and left open
			// across the calls above.
			System.out.println("STMT counter : " + MicroJDBCConnectionOO.stmtCounter);
			System.out.println("RS   counter : " + MicroJDBCConnectionOO.rsCounter);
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
