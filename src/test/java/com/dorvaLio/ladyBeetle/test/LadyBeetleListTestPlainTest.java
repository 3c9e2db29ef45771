/*
 * Runs LadyBeetleListTestPlain's testAll under JUnit. It also checks that single quotes in names
 * survive an insert, an update and a read back through TestBasePlain's mdb.
 */
package com.dorvaLio.ladyBeetle.test;

import static org.junit.Assert.assertEquals;

import com.dorvaLio.ladyBeetle.MicroJDBCDBase;

import org.junit.Test;

public class LadyBeetleListTestPlainTest {

	@Test
	public void testAllRunsAsMainDoes() {
		new LadyBeetleListTestPlain().testAll();
	}

	@Test
	public void quoteInANameIsStoredAsWritten() throws Exception {
		MicroJDBCDBase mdb = new TestBasePlain().mdb;
		Employee employee = new Employee();
		employee.id = 904;
		employee.name = "Miles";
		employee.lastName = "O'Brien";
		assertEquals(1, mdb.insert(employee));
		try {
			// Both names now hold a quote, and the read-back must match them exactly; the finally
			// block deletes row 904.
			employee.name = "Mi'les";
			assertEquals(1, mdb.update(employee));
			Employee check = new Employee();
			check.id = 904;
			mdb.selectRow(check);
			assertEquals("Mi'les O'Brien", check.name + " " + check.lastName);
		} finally {
			mdb.delete(employee);
		}
	}
}
