package com.dorvaLio.ladyBeetle.example;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

/**
 * an example table
 * 
 * table definition :
 * create table Employee (id int, name varchar(255), lastname varchar(255))
 * 
 */
public class Employee extends MicroJDBCRecord {

	// columns of the table
	int id;
	String name;
	String lastName;

	// statement to select all elements of Employee (select list attribute)
	@Override
	public String getSelectSql() {
		// The field select reads column 3 ("lastname") into lastName; the names differ in case
		// only.
		return "SELECT id, name, lastname FROM Employee";
	}

	// mapping from result set to members of the object
	//   Index of the Attribute is relevant !
	@Override
	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		// Indexes are 1-based and follow the column order of getSelectSql, so reordering that
		// SELECT list means renumbering these getters.
		id = rs.getInt(1);
		name = rs.getString(2);
		lastName = rs.getString(3);		
	}

	
}
