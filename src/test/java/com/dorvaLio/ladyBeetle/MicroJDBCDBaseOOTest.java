/*
 * Runs the same record jobs as the JDBC tests, but through MicroJDBCDBaseOO and a UNO connection
 * to an office data source. Temporary rows use ids above 300, and finally blocks remove them even
 * when an assertion fails. The static stmtCounter and rsCounter on MicroJDBCConnectionOO show
 * whether a cursor releases its statement and result set. The UNO variant returns column values as
 * strings, where the JDBC variant returns Integer.
 */
package com.dorvaLio.ladyBeetle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvaLio.ladyBeetle.EmployeeRecords.AllEmps;
import com.dorvaLio.ladyBeetle.EmployeeRecords.BadSql;
import com.dorvaLio.ladyBeetle.EmployeeRecords.Copies;
import com.dorvaLio.ladyBeetle.EmployeeRecords.Emp;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCRecNotFoundException;
import com.sun.star.sdbc.SQLException;
import com.sun.star.sdbc.XConnection;
import com.sun.star.sdbc.XResultSetUpdate;
import com.sun.star.sdbc.XRowUpdate;
import com.sun.star.uno.UnoRuntime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The jobs of MicroJDBCDBaseOO and MicroJDBCSelectOO through a real office and its data source
 * myDBTry, seeded with employees 11 (Jane Roe) and 12 (John Smith); every test leaves the table as
 * seeded.
 */
public class MicroJDBCDBaseOOTest {
  /**
   * This data source name goes where the JDBC variant passes its URL, and init passes null where
   * the JDBC variant passes a driver class.
   */
  static final String DATA_SOURCE = "myDBTry";
  static final String USER = "myUserName";
  static final String PASSWORD = "myPassword";

  /** An employee that renames itself in the row under the updatable cursor. */
  public static class UpdatingEmp extends Emp {
    /**
     * Only the id is set here; name and lastName stay null until the cursor reads the row.
     */
    UpdatingEmp(int id) {
      super(id, null, null);
    }

    /**
     * Casts to MicroJDBCConnectionOO to reach the raw UNO result set. XRowUpdate writes the name
     * into column 2, following the select's order of id, name, lastname, and
     * XResultSetUpdate.updateRow then stores the row. A UNO SQLException is wrapped so the method
     * keeps its MicroJDBCException signature.
     */
    public void update(IMicroJDBCConnection rs) throws MicroJDBCException {
      Object resultSet = ((MicroJDBCConnectionOO) rs).getResultSet();
      try {
        UnoRuntime.queryInterface(XRowUpdate.class, resultSet).updateString(2, name);
        UnoRuntime.queryInterface(XResultSetUpdate.class, resultSet).updateRow();
      } catch (SQLException e) {
        throw new MicroJDBCException(e);
      }
    }
  }

  MicroJDBCDBaseOO mdb = new MicroJDBCDBaseOO();

  @Before
  public void init() {
    // JUnit creates a new instance for each test, so each test gets a fresh mdb with its
    // connection settings initialised here.
    mdb.initConnection(null, DATA_SOURCE, USER, PASSWORD);
  }

  /**
   * Checks both the exception subtype and its exact message, so any other failure does not pass as
   * "not found".
   */
  static void assertNotFound(MicroJDBCException e) {
    assertTrue(e instanceof MicroJDBCRecNotFoundException);
    assertEquals(MicroJDBCDBaseOO.RECORD_NOT_FOUND, e.getMessage());
  }

  @Test
  public void selectRowPlainPreparedAndMissing() throws Exception {
    // AllEmps has no WHERE clause and is ordered by id, so selectRow fills the record from the
    // first row, id 11.
    Emp first = new AllEmps();
    assertTrue(mdb.selectRow(first));
    assertEquals("11 Jane Roe", first.id + " " + first.name + " " + first.lastName);
    Emp emp = new Emp(12, null, null);
    assertTrue(mdb.selectRow(emp));
    assertEquals("John Smith", emp.name + " " + emp.lastName);
    try {
      // A missing id must throw rather than return false.
      mdb.selectRow(new Emp(999, null, null));
      fail();
    } catch (MicroJDBCException e) {
      assertNotFound(e);
    }
  }

  @Test
  public void selectListAndItsFailingQuery() throws Exception {
    try {
      // The query names a column that does not exist, so it must throw; the following call on the
      // same mdb shows that it still works after the failure.
      mdb.selectList(new ArrayList<Emp>(), BadSql.class);
      fail();
    } catch (MicroJDBCException e) {
    }
    List<Emp> list = new ArrayList<Emp>();
    assertEquals(2, mdb.selectList(list, AllEmps.class));
    assertEquals(11, list.get(0).id);
    assertEquals(12, list.get(1).id);
  }

  @Test
  public void cursorReusesOneRecord() throws Exception {
    Emp emp = new AllEmps();
    mdb.openSelectRow(emp);
    // While the cursor is open, exactly one statement and one result set are counted. Both return
    // to 0 after closeSelectRow.
    assertEquals(1, MicroJDBCConnectionOO.stmtCounter);
    assertEquals(1, MicroJDBCConnectionOO.rsCounter);
    String ids = "";
    // The same emp is refilled for each row until the call returns false, so ids collects "11 12
    // ".
    while (mdb.selectupdateRowNext(emp)) {
      ids += emp.id + " ";
    }
    mdb.closeSelectRow();
    assertEquals("11 12 ", ids);
    assertEquals(0, MicroJDBCConnectionOO.stmtCounter);
    assertEquals(0, MicroJDBCConnectionOO.rsCounter);
  }

  @Test
  public void cursorUpdatesItsRow() throws Exception {
    // Row 301 is inserted before the try block. The finally block closes the cursor before reading
    // and deleting the row, so check sees the stored name and the row is removed even if the test
    // fails.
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
    // This assertion runs after the finally block, so cleanup has already happened whether or not
    // the cursor steps succeeded.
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
      assertEquals(1, mdb.delete(emp));
    }
    // Row 302 has already been deleted, so the update matches no row and must throw the not-found
    // exception.
    try {
      mdb.update(emp);
      fail();
    } catch (MicroJDBCException e) {
      assertNotFound(e);
    }
  }

  @Test
  public void insertUpdateDeletePlain() throws Exception {
    Copies copies = new Copies();
    // The insert copies both seed rows as 311 and 312 (id + 300), giving a count of 2. The update
    // then upper-cases their names, so 312's name John becomes JOHN.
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
      // Once the copies are gone, a delete that affects no rows must report not-found.
      mdb.delete(copies);
      fail();
    } catch (MicroJDBCException e) {
      assertNotFound(e);
    }
  }

  @Test
  public void updateOrInsert() throws Exception {
    Emp emp = new Emp(303, "Alan", "Turing");
    // The first call creates row 303. The second call changes only the name and leaves the last
    // name Turing in place.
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

  @Test
  public void autoConnectionCloseOffKeepsOneConnection() throws Exception {
    MicroJDBCConnectionOO con = mdb.getConnection();
    // With automatic close off, both selects run on the same XConnection object, so the finally
    // block must close it explicitly.
    con.setAutoConnectionClose(false);
    try {
      assertTrue(mdb.selectRow(new Emp(12, null, null)));
      XConnection first = con.con;
      assertTrue(mdb.selectRow(new Emp(11, null, null)));
      assertSame(first, con.con);
    } finally {
      con.closeConnection();
    }
  }

  @Test
  public void selectOOWithInitConnection() throws Exception {
    MicroJDBCSelectOO select = new MicroJDBCSelectOO();
    select.initConnection(null, DATA_SOURCE, USER, PASSWORD);
    // The id arrives as the string "11" rather than an Integer, unlike the JDBC variant.
    Object[][] table = select.getObjectArray("SELECT id, name, lastname FROM employee ORDER BY id");
    assertEquals(2, table.length);
    assertArrayEquals(new Object[] { "11", "Jane", "Roe" }, table[0]);
    assertArrayEquals(new Object[] { "12", "John", "Smith" }, table[1]);
  }

  @Test
  public void selectOOWithCallersConnection() throws Exception {
    MicroJDBCConnectionOO caller = mdb.getConnection();
    // The caller opens the connection and hands its con to the select. A failing query must throw,
    // and the same select then runs a valid query on that connection; the caller closes it in the
    // finally block.
    caller.openConnection();
    try {
      MicroJDBCSelectOO select = new MicroJDBCSelectOO();
      select.openConnection(caller.con);
      try {
        select.getObjectList("SELECT no_such_column FROM employee");
        fail();
      } catch (MicroJDBCException e) {
      }
      List<Object[]> rows = select.getObjectList("SELECT id, name, lastname FROM employee ORDER BY id");
      assertEquals(2, rows.size());
      assertEquals("Smith", rows.get(1)[2]);
    } finally {
      caller.closeConnection();
    }
  }
}
