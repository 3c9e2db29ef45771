package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class Count extends MicroJDBCRecord {

	public int int1;

	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		// The query returns a single count column, so only column 1 is read.
		int1 = rs.getInt(1);
	}

	@Override
	public String getSelectSql() {
		return "select count(id) FROM Employee";
	}

}
