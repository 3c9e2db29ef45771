/*
 * Runs the inherited insert and delete tests around a select that fetches the whole Employee table
 * as a two-dimensional object array, then prints the connection counters.
 */
package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.MicroJDBCSelect;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class LadyBeetleListTestPlain extends LadyBeetleCrudTestPlain {

	@Override
	public void testAll() {

		testInsert01();
		testInsert02();
		testInsert03();

		testSelect01();

		testDelete01();
		testDelete02();
		testDelete03();

		logCon();

	}

	@Override
	public void testSelect01() {
		MicroJDBCSelect mdb = new MicroJDBCSelect();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName, jdbcPassword);

		// Starts as an empty array, so after a failed query the row-count assertion fails instead
		// of a NullPointerException being thrown.
		Object[][] objArray = new Object[0][0];
		try {
			objArray = mdb.getObjectArray("SELECT id, name, lastname FROM Employee");

		} catch (MicroJDBCException e) {
			e.printStackTrace();
		}

		// Expects five rows, each with the three selected columns.
		assertEquals(5, objArray.length);
		assertEquals(3, objArray[0].length);

	}

	public static void main(String[] args) {
		LadyBeetleListTestPlain lbctp = new LadyBeetleListTestPlain();
		lbctp.testAll();
	}

}
