/*
 * Record that reads the result of a count query over Employee ids into one public int field.
 */
package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class Count extends MicroJDBCRecord {

	public int count;

	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		// Column 1 is the only column the count query returns.
		count = rs.getInt(1);
	}

	@Override
	public String getSelectSql() {
		return "select count(id) FROM Employee";
	}

}
