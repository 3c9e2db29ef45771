package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class EmployeeDefective extends MicroJDBCRecord {

	int id;
	String name;
	String lastName;

	@Override
	public String getSelectSql() {
		// Each statement keyword carries a trailing digit, so every CRUD statement here is
		// rejected by the database.
		return new StringBuilder().append("SELECT1 id, name, lastname FROM Employee WHERE id = ").append(id).toString();
	}

	/**
	 * Reads columns 2 and 3 like Employee; it is reached only if the select statement runs.
	 */
	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		name = rs.getString(2);
		lastName = rs.getString(3);
	}

	@Override
	public String getInsertSql() {
		return new StringBuilder().append("INSERT2 INTO Employee (id, name, lastName) VALUES (").append(id).append(", '").append(name).append("', '").append(lastName).append("')").toString();
	}

	@Override
	public String getUpdateSql() {
		return new StringBuilder().append("UPDATE3 Employee set name='").append(name).append("', lastname='").append(lastName).append("' WHERE id = ").append(id).toString();
	}

	@Override
	public String getDeleteSql() {
		return new StringBuilder().append("DELETE4 FROM Employee WHERE id = ").append(id).toString();
	}

}
