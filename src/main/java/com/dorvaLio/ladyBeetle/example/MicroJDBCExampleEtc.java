package com.dorvaLio.ladyBeetle.example;

import com.dorvaLio.ladyBeetle.MicroJDBCDBaseOO;
import com.dorvaLio.ladyBeetle.MicroJDBCSelectOO;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

import java.util.List;
import java.util.Vector;

/**
 * 
 * this class contains some more examples
 * It shows
 * - how to select a List of Objects (selectList)
 * - how to iterate over a selection (openSelectUpdateRow)
 * - how to select an Object[][] (getObjectArray)
 * 
 */
public class MicroJDBCExampleEtc {

	/* parameter to configure jdbc */
	String jdbcDriver = "oracle.jdbc.driver.OracleDriver";
	String jdbcURL = "myDBTry";
	String jdbcUserName = "myUserName";
	String jdbcPassword = "myPassword";

	public void exampleSelectList() throws MicroJDBCException {

		/** create DB access object (MicroJDBCDBaseOO is the only class you need !) **/
		MicroJDBCDBaseOO mdb = new MicroJDBCDBaseOO();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName, jdbcPassword);

		// method 1 to select a well typed list (e.g.: Vector, ArrayList)
		List list = new  Vector();   // a Vector is a list
		// Employee.class is passed rather than an instance, so each row becomes a new Employee
		// that is cast back when read.
		mdb.selectList(list, Employee.class);

		// iterate over all elements
		for (int i = 0; i < list.size(); i++) {
			// The list is raw, so this cast is the only place a wrong record class would surface,
			// as a ClassCastException.
			Employee employee = (Employee) list.get(i);
			log("EmployeeId:" + employee.id + ", EmployeeName:" + employee.name
					+ ", EmployeeLastName:" + employee.lastName);
		}
	}

	public void exampleSelectItemsWithoutList() throws MicroJDBCException {

		/** create DB access object (MicroJDBCDBaseOO is the only class you need !) **/
		MicroJDBCDBaseOO mdb = new MicroJDBCDBaseOO();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName, jdbcPassword);

		// method 2 to select a list ; this method could be much faster
		//   e.g.: You could save a lot of memory.
		Employee employee = new Employee();
		// One Employee instance is reused: each selectupdateRowNext call overwrites its fields, so
		// only the current row is held in memory.
		mdb.openSelectUpdateRow(employee);
		try {
			while (mdb.selectupdateRowNext(employee)) {
				log("EmployeeId:" + employee.id + ", EmployeeName:" + employee.name
						+ ", EmployeeLastName:" + employee.lastName);
			}
		} finally {
			// Also reached when an exception is thrown inside the loop.
			mdb.closeSelectUpdateRow();
		}
	}

	public void exampleSelectStringArray() throws MicroJDBCException {

		/** create DB access object */
		MicroJDBCSelectOO mdb = new MicroJDBCSelectOO();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName, jdbcPassword);

		// method 3 to retrieve an Object Array
		Object[][] objArray = mdb.getObjectArray("SELECT id, name, lastname FROM Employee");
		// An empty result gives a zero-length array and the loop logs nothing.
		for (int i = 0; i < objArray.length; i++) {
			log("EmployeeId:" + objArray[i][0] + ", EmployeeName:" + objArray[i][1]
					+ ", EmployeeLastName:" + objArray[i][2]);
		}
	}
	
	public static void main(String[] args) {
		MicroJDBCExampleEtc tinyJDBCExample = new MicroJDBCExampleEtc();
		try {
			// The three examples run in sequence; the first exception stops the rest.
			tinyJDBCExample.exampleSelectList();
			tinyJDBCExample.exampleSelectItemsWithoutList();
			tinyJDBCExample.exampleSelectStringArray();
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
