/*
 * Checks MicroJDBCSelect over JDBC using the same URL, user and password as MicroJDBCDBaseTest.
 * One test lets the class open its own connection from the driver settings. The other passes it a
 * caller's connection, which try-with-resources closes.
 */
package com.dorvaLio.ladyBeetle;

import static com.dorvaLio.ladyBeetle.MicroJDBCDBaseTest.PASSWORD;
import static com.dorvaLio.ladyBeetle.MicroJDBCDBaseTest.URL;
import static com.dorvaLio.ladyBeetle.MicroJDBCDBaseTest.USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.Test;

public class MicroJDBCSelectTest {
	/**
	 * Ordering by id lets the rows be compared by position.
	 */
	static final String SQL = "SELECT id, name, lastname FROM employee ORDER BY id";

	@Test
	public void objectArrayWithInitConnection() throws Exception {
		MicroJDBCSelect select = new MicroJDBCSelect();
		select.initConnection(MicroJDBCDBaseTest.DRIVER, URL, USER, PASSWORD);
		Object[][] table = select.getObjectArray(SQL);
		assertEquals(2, table.length);
		// The int column arrives as Integer 11, and assertArrayEquals compares it with the boxed
		// 11 using equals.
		assertArrayEquals(new Object[] { 11, "Jane", "Roe" }, table[0]);
		assertArrayEquals(new Object[] { 12, "John", "Smith" }, table[1]);
	}

	@Test
	public void objectListWithCallersConnection() throws Exception {
		try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD)) {
			MicroJDBCSelect select = new MicroJDBCSelect();
			// After the invalid query throws, the same select runs a valid query on the same
			// connection.
			select.openConnection(connection);
			try {
				select.getObjectList("SELECT no_such_column FROM employee");
				fail();
			} catch (MicroJDBCException e) {
			}
			List<Object[]> rows = select.getObjectList(SQL);
			assertEquals(2, rows.size());
			assertEquals("Smith", rows.get(1)[2]);
		}
	}
}
