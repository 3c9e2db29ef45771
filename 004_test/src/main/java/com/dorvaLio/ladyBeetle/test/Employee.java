package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class Employee extends MicroJDBCRecord {

	int id;
	String name;
	String lastName;

	@Override
	public String getSelectSql() {
		return new StringBuilder().append("SELECT id, name, lastname FROM Employee WHERE id = ").append(id).toString();
	}

	/**
	 * Only name and lastName are read; id stays as set before the select, and column 1 is skipped.
	 */
	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		name = rs.getString(2);
		lastName = rs.getString(3);
	}

	@Override
	public String getInsertSql() {
		// Values are concatenated into the SQL text, so name and lastName appear between single
		// quotes as written.
		return new StringBuilder().append("INSERT INTO Employee (id, name, lastName) VALUES (").append(id).append(", '").append(name).append("', '").append(lastName).append("')").toString();
	}

	@Override
	public String getUpdateSql() {
		return new StringBuilder().append("UPDATE Employee set name='").append(name).append("', lastname='").append(lastName).append("' WHERE id = ").append(id).toString();
	}

	@Override
	public String getDeleteSql() {
		return new StringBuilder().append("DELETE FROM Employee WHERE id = ").append(id).toString();
	}

}
