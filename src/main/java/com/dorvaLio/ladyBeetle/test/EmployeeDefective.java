/*
 * Record for the Employee table with the same fields as Employee but no statement type set, so
 * insert and update carry name and lastName inside the SQL text as quoted literals.
 */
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
		return "SELECT1 id, name, lastname FROM Employee WHERE id = " + id;
	}

	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		name = rs.getString(2);
		lastName = rs.getString(3);
	}

	@Override
	public String getInsertSql() {
		// A null name or lastName is concatenated as the text null, giving 'null' in quotes rather
		// than SQL NULL.
		return "INSERT2 INTO Employee (id, name, lastName) VALUES (" + id + ", '" + name + "', '" + lastName + "')";
	}

	@Override
	public String getUpdateSql() {
		return "UPDATE3 Employee set name='" + name + "', lastname='" + lastName + "' WHERE id = " + id;
	}

	@Override
	public String getDeleteSql() {
		return "DELETE4 FROM Employee WHERE id = " + id;
	}

}
