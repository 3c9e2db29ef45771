/*
 * Checks MicroJDBCDBase over JDBC against PostgreSQL: single-row reads, lists, cursors, and
 * prepared and plain insert, update and delete. It also covers how connections open and close
 * under the stayOpen, autoConnectionClose and caller-supplied settings. Temporary rows use ids
 * above 300 and are removed in finally blocks. The static conOpenCounter and conCloseCounter keep
 * counting across tests, so a test reads them first and compares differences.
 */
package com.dorvaLio.ladyBeetle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaLio.ladyBeetle.EmployeeRecords.AllEmps;
import com.dorvaLio.ladyBeetle.EmployeeRecords.BadSql;
import com.dorvaLio.ladyBeetle.EmployeeRecords.Copies;
import com.dorvaLio.ladyBeetle.EmployeeRecords.Emp;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCRecNotFoundException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of MicroJDBCDBase against the PostgreSQL database that setup.sh made, seeded with
 * employees 11 (Jane Roe) and 12 (John Smith); every test leaves the table as seeded.
 */
public class MicroJDBCDBaseTest {
	/**
	 * unknownDriverThrows swaps in a class name that does not exist, to show that a bad driver
	 * ends in a MicroJDBCException.
	 */
	static final String DRIVER = "org.postgresql.Driver";
	static final String URL = "jdbc:postgresql://localhost/myDBTry";
	static final String USER = "myUserName";
	static final String PASSWORD = "myPassword";

	/** An employee that renames itself in the row under the updatable cursor. */
	public static class UpdatingEmp extends Emp {
		UpdatingEmp(int id) {
			super(id, null, null);
		}

		/**
		 * Writes the current name into column 2 of the row under the cursor and stores it with
		 * updateRow. This works only on a result set opened as updatable, as in
		 * cursorUpdatesItsRow. The SQLException is wrapped so the method keeps its
		 * MicroJDBCException signature.
		 */
		public void update(IMicroJDBCConnection rs) throws MicroJDBCException {
			try {
				ResultSet resultSet = ((MicroJDBCConnection) rs).getResultSet();
				resultSet.updateString(2, name);
				resultSet.updateRow();
			} catch (SQLException e) {
				throw new MicroJDBCException(e);
			}
		}
	}

	MicroJDBCDBase mdb = new MicroJDBCDBase();

	@Before
	public void init() {
		mdb.initConnection(DRIVER, URL, USER, PASSWORD);
	}

	static void assertNotFound(MicroJDBCException e) {
		assertTrue(e instanceof MicroJDBCRecNotFoundException);
		assertEquals(MicroJDBCDBase.RECORD_NOT_FOUND, e.getMessage());
	}

	@Test
	public void selectRowPlainAndPrepared() throws Exception {
		// The counters are static, so they are read first. Each of the two selectRow calls opens
		// and closes one connection, giving +2 on both counters.
		long opened = MicroJDBCConnection.conOpenCounter;
		long closed = MicroJDBCConnection.conCloseCounter;
		Emp first = new AllEmps();
		assertTrue(mdb.selectRow(first));
		assertEquals("11 Jane Roe", first.id + " " + first.name + " " + first.lastName);
		Emp emp = new Emp(12, null, null);
		assertTrue(mdb.selectRow(emp));
		assertEquals("John Smith", emp.name + " " + emp.lastName);
		assertEquals(opened + 2, MicroJDBCConnection.conOpenCounter);
		assertEquals(closed + 2, MicroJDBCConnection.conCloseCounter);
	}

	@Test
	public void selectRowMissingThrowsAndReleases() throws Exception {
		try {
			// A missing id throws not-found; the read that follows on the same mdb must still
			// succeed.
			mdb.selectRow(new Emp(999, null, null));
			fail();
		} catch (MicroJDBCException e) {
			assertNotFound(e);
		}
		assertTrue(mdb.selectRow(new Emp(12, null, null)));
	}

	@Test
	public void selectRowSilent() throws Exception {
		// The silent variant returns false for a missing row instead of throwing, and fills the
		// record when the row is found.
		assertFalse(mdb.selectRowSilent(new Emp(999, null, null)));
		Emp emp = new Emp(11, null, null);
		assertTrue(mdb.selectRowSilent(emp));
		assertEquals("Jane", emp.name);
	}

	@Test
	public void selectList() throws Exception {
		List<Emp> list = new ArrayList<Emp>();
		assertEquals(2, mdb.selectList(list, AllEmps.class));
		assertEquals(11, list.get(0).id);
		assertEquals(12, list.get(1).id);
	}

	@Test
	public void selectListFailingQueryReleases() throws Exception {
		try {
			// The invalid query must throw, and the following list query on the same mdb must
			// still return both rows.
			mdb.selectList(new ArrayList<Emp>(), BadSql.class);
			fail();
		} catch (MicroJDBCException e) {
		}
		assertEquals(2, mdb.selectList(new ArrayList<Emp>(), AllEmps.class));
	}

	@Test
	public void cursorReusesOneRecord() throws Exception {
		Emp emp = new AllEmps();
		mdb.openSelectRow(emp);
		String ids = "";
		while (mdb.selectupdateRowNext(emp)) {
			ids += emp.id + " ";
		}
		mdb.closeSelectRow();
		assertEquals("11 12 ", ids);
	}

	@Test
	public void cursorUpdatesItsRow() throws Exception {
		// Row 301 is inserted before the try block; the cursor is closed before check reads and
		// deletes the row.
		mdb.insert(new Emp(301, "Ada", "Lovelace"));
		Emp emp = new UpdatingEmp(301);
		Emp check = new Emp(301, null, null);
		try {
			mdb.openSelectUpdateRow(emp);
			assertTrue(mdb.selectupdateRowNext(emp));
			emp.name = "Augusta";
			assertTrue(mdb.selectupdateRowUpdate(emp));
		} finally {
			mdb.closeSelectUpdateRow();
			mdb.selectRow(check);
			mdb.delete(check);
		}
		assertEquals("Augusta", check.name);
	}

	@Test
	public void insertUpdateDeletePrepared() throws Exception {
		Emp emp = new Emp(302, "Grace", "Hopper");
		assertEquals(1, mdb.insert(emp));
		try {
			emp.name = "Amazing Grace";
			assertEquals(1, mdb.update(emp));
			Emp check = new Emp(302, null, null);
			mdb.selectRow(check);
			assertEquals("Amazing Grace", check.name);
		} finally {
			// Deleting in the finally block removes row 302 even when an assertion fails, and the
			// checks below rely on that row being gone.
			assertEquals(1, mdb.delete(emp));
		}
		try {
			// With the row gone, update and delete both affect zero rows, and each must report
			// not-found.
			mdb.update(emp);
			fail();
		} catch (MicroJDBCException e) {
			assertNotFound(e);
		}
		try {
			mdb.delete(emp);
			fail();
		} catch (MicroJDBCException e) {
			assertNotFound(e);
		}
	}

	@Test
	public void insertUpdateDeletePlain() throws Exception {
		Copies copies = new Copies();
		// The copies get ids 311 and 312 (id + 300); upper-casing their names turns 312's John
		// into JOHN.
		assertEquals(2, mdb.insert(copies));
		try {
			assertEquals(2, mdb.update(copies));
			Emp check = new Emp(312, null, null);
			mdb.selectRow(check);
			assertEquals("JOHN", check.name);
		} finally {
			assertEquals(2, mdb.delete(copies));
		}
		try {
			mdb.delete(copies);
			fail();
		} catch (MicroJDBCException e) {
			assertNotFound(e);
		}
	}

	@Test
	public void updateOrInsert() throws Exception {
		Emp emp = new Emp(303, "Alan", "Turing");
		mdb.updateOrInsert(emp);
		try {
			emp.name = "A. M.";
			mdb.updateOrInsert(emp);
			Emp check = new Emp(303, null, null);
			mdb.selectRow(check);
			assertEquals("A. M. Turing", check.name + " " + check.lastName);
		} finally {
			mdb.delete(emp);
		}
	}

	@Test(expected = MicroJDBCException.class)
	public void unknownDriverThrows() throws Exception {
		// The test passes only if a MicroJDBCException comes out of the re-initialisation or of
		// the read that follows it.
		mdb.initConnection("no.such.Driver", URL, USER, PASSWORD);
		mdb.selectRow(new Emp(12, null, null));
	}

	@Test
	public void callersConnectionStaysOpen() throws Exception {
		// The connection comes from the caller, so after two reads it must still be open;
		// try-with-resources closes it.
		try (Connection connection = DriverManager.getConnection(URL, USER, PASSWORD)) {
			mdb.getConnection().openConnection(connection);
			assertTrue(mdb.selectRow(new Emp(12, null, null)));
			assertTrue(mdb.selectRow(new Emp(11, null, null)));
			assertFalse(connection.isClosed());
		}
	}

	@Test
	public void stayOpenKeepsOneConnectionAndClosesStatements() throws Exception {
		// With stayOpen, the select, the cursor and the second select open only one new connection
		// between them (opened + 1). Closing the cursor still closes its statement.
		mdb.getConnection().setStayOpen(true);
		long opened = MicroJDBCConnection.conOpenCounter;
		assertTrue(mdb.selectRow(new Emp(12, null, null)));
		// The statement is captured through the JDBC result set so it can be checked after
		// closeSelectRow.
		Statement first = mdb.openSelectRow(new AllEmps()).getResultSet().getStatement();
		mdb.closeSelectRow();
		assertTrue(first.isClosed());
		assertTrue(mdb.selectRow(new Emp(11, null, null)));
		assertEquals(opened + 1, MicroJDBCConnection.conOpenCounter);
	}

	@Test
	public void autoConnectionCloseOffKeepsOneConnection() throws Exception {
		MicroJDBCConnection con = mdb.getConnection();
		// With automatic close off, two reads open one connection; the finally block closes it
		// because mdb no longer does.
		con.setAutoConnectionClose(false);
		long opened = MicroJDBCConnection.conOpenCounter;
		try {
			assertTrue(mdb.selectRow(new Emp(12, null, null)));
			assertTrue(mdb.selectRow(new Emp(11, null, null)));
			assertEquals(opened + 1, MicroJDBCConnection.conOpenCounter);
		} finally {
			con.closeConnection();
		}
	}

	@Test
	public void failedPrepareClosesItsConnection() throws Exception {
		// The string literal in this SQL has no closing quote, so the statement fails. Afterwards
		// isConnected is false, and the next read must still succeed.
		Emp unterminated = new Emp(12, null, null) {
			public String getSelectSql() {
				return "SELECT id, name, lastname FROM employee WHERE lastname = 'Smith";
			}
		};
		try {
			mdb.selectRow(unterminated);
			fail();
		} catch (MicroJDBCException e) {
		}
		assertFalse(mdb.getConnection().isConnected);
		assertTrue(mdb.selectRow(new Emp(12, null, null)));
	}

	@Test
	public void constructorAppliesResultSetType() throws Exception {
		// A new mdb is built with a scrollable result set type, so init is called again before its
		// cursor is opened.
		mdb = new MicroJDBCDBase(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		init();
		mdb.openSelectRow(new AllEmps());
		assertEquals(ResultSet.TYPE_SCROLL_INSENSITIVE, mdb.getConnection().getResultSet().getType());
		mdb.closeSelectRow();
	}

	@Test
	public void secondOpenBeforeCloseThrows() throws Exception {
		// A second open while a cursor is still open must throw "DB is already open!"; the finally
		// block closes the first cursor.
		mdb.openSelectRow(new AllEmps());
		try {
			mdb.openSelectRow(new AllEmps());
			fail();
		} catch (MicroJDBCException e) {
			assertEquals("DB is already open!", e.getMessage());
		} finally {
			mdb.closeSelectRow();
		}
	}
}
