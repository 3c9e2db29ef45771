/*
 * Runs the CRUD steps on ids 901 to 903 through the mdb that TestBasePlain supplies, and the steps
 * depend on one another. testAll fixes their order: the select needs the row from the second
 * insert, and each delete needs its matching insert. Every step turns a MicroJDBCException into a
 * test failure that carries the exception's text. Each insert and delete asserts exactly one
 * affected row.
 */
package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

/**
 * The CRUD jobs of MicroJDBCDBase on the harness's Employee record: three employees are inserted,
 * one is read back by id, and the three are deleted again.
 */
public class LadyBeetleCrudTestPlain extends TestBasePlain {

	/**
	 * The order matters: the deletes remove the rows the inserts added, so the table returns to
	 * its earlier rows and a later run starts from the same state.
	 */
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

	public void testInsert01() {
		Employee employee = new Employee();
		employee.id = 901;
		employee.name = "Ada";
		employee.lastName = "Lovelace";
		try {
			// A count of 1 means the insert affected exactly one row.
			assertEquals(1, mdb.insert(employee));
		} catch (MicroJDBCException e) {
			// Catching here turns the checked exception into a failed assertion, so the method
			// needs no throws clause.
			fail(e.toString());
		}
	}

	public void testInsert02() {
		Employee employee = new Employee();
		employee.id = 902;
		employee.name = "Grace";
		employee.lastName = "Hopper";
		try {
			assertEquals(1, mdb.insert(employee));
		} catch (MicroJDBCException e) {
			fail(e.toString());
		}
	}

	public void testInsert03() {
		Employee employee = new Employee();
		employee.id = 903;
		employee.name = "Alan";
		employee.lastName = "Turing";
		try {
			assertEquals(1, mdb.insert(employee));
		} catch (MicroJDBCException e) {
			fail(e.toString());
		}
	}

	public void testSelect01() {
		Employee employee = new Employee();
		employee.id = 902;
		try {
			// Only the id is set; selectRow fills name and lastName in this same object from the
			// row with id 902.
			assertTrue(mdb.selectRow(employee));
		} catch (MicroJDBCException e) {
			fail(e.toString());
		}
		// These values come from testInsert02, so this check holds only when that step ran first.
		assertEquals("Grace", employee.name);
		assertEquals("Hopper", employee.lastName);
	}

	public void testDelete01() {
		Employee employee = new Employee();
		employee.id = 901;
		try {
			assertEquals(1, mdb.delete(employee));
		} catch (MicroJDBCException e) {
			fail(e.toString());
		}
	}

	public void testDelete02() {
		Employee employee = new Employee();
		employee.id = 902;
		try {
			assertEquals(1, mdb.delete(employee));
		} catch (MicroJDBCException e) {
			fail(e.toString());
		}
	}

	public void testDelete03() {
		Employee employee = new Employee();
		employee.id = 903;
		try {
			assertEquals(1, mdb.delete(employee));
		} catch (MicroJDBCException e) {
			fail(e.toString());
		}
	}
}
