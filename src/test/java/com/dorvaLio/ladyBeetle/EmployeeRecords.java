package com.dorvaLio.ladyBeetle;

import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

/**
 * Records of the Employee table for the tests of both variants, seeded with employees 11 (Jane Roe)
 * and 12 (John Smith); their SQL names the table itself (employee), which an updatable cursor needs.
 */
public class EmployeeRecords {

	/** An employee whose SQL binds its values through a prepared statement. */
	public static class Emp extends MicroJDBCRecord {
		int id;
		String name;
		String lastName;

		public Emp() {
			setSqlStatementType(IMicroJDBCConnection.PREPARED);
		}

		Emp(int id, String name, String lastName) {
			this();
			this.id = id;
			this.name = name;
			this.lastName = lastName;
		}

		/**
		 * The ? is bound as parameter 1 by prepareSelect.
		 */
		public String getSelectSql() {
			return "SELECT id, name, lastname FROM employee WHERE id = ?";
		}

		public String getInsertSql() {
			return "INSERT INTO employee (id, name, lastname) VALUES (?, ?, ?)";
		}

		public String getUpdateSql() {
			return "UPDATE employee SET name = ?, lastname = ? WHERE id = ?";
		}

		public String getDeleteSql() {
			return "DELETE FROM employee WHERE id = ?";
		}

		public void prepareSelect(IMicroJDBCConnection ps) throws MicroJDBCException {
			ps.setInt(1, id);
		}

		/**
		 * Parameter numbers follow the insert column list: id 1, name 2, lastname 3.
		 */
		public void prepareInsert(IMicroJDBCConnection ps) throws MicroJDBCException {
			ps.setInt(1, id);
			ps.setString(2, name);
			ps.setString(3, lastName);
		}

		/**
		 * Numbers follow the ? order in getUpdateSql: name 1, lastname 2, id 3.
		 */
		public void prepareUpdate(IMicroJDBCConnection ps) throws MicroJDBCException {
			ps.setString(1, name);
			ps.setString(2, lastName);
			ps.setInt(3, id);
		}

		public void prepareDelete(IMicroJDBCConnection ps) throws MicroJDBCException {
			ps.setInt(1, id);
		}

		/**
		 * Reads id too, so AllEmps rows carry their own id.
		 */
		public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
			id = rs.getInt(1);
			name = rs.getString(2);
			lastName = rs.getString(3);
		}
	}

	/** Every employee, ordered by id, through a plain statement. */
	public static class AllEmps extends Emp {
		/**
		 * Emp's constructor runs first and sets PREPARED; this resets it to STATEMENT, since the
		 * SQL below has no ? for the inherited prepareSelect.
		 */
		public AllEmps() {
			setSqlStatementType(IMicroJDBCConnection.STATEMENT);
		}

		public String getSelectSql() {
			return "SELECT id, name, lastname FROM employee ORDER BY id";
		}
	}

	/** Plain statements with fixed SQL: copies of the seed rows with ids above 300. */
	public static class Copies extends MicroJDBCRecord {
		public String getInsertSql() {
			// Adds 300 to each id: seeds 11 and 12 become 311 and 312, so two rows go in and id >
			// 300 matches only copies; rows 301 to 303 from other tests also match while they
			// exist.
			return "INSERT INTO employee SELECT id + 300, name, lastname FROM employee";
		}

		public String getUpdateSql() {
			return "UPDATE employee SET name = upper(name) WHERE id > 300";
		}

		public String getDeleteSql() {
			return "DELETE FROM employee WHERE id > 300";
		}
	}

	/** A query the database rejects. */
	public static class BadSql extends AllEmps {
		/**
		 * Keeps AllEmps's plain statement type, so the failure comes from the database when the
		 * query runs.
		 */
		public String getSelectSql() {
			return "SELECT no_such_column FROM employee";
		}
	}
}
