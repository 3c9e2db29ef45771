/*
 * Record whose select SQL is supplied at runtime and whose row is read by position into two ints
 * and two strings.
 */
package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.IMicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCRecord;
import com.dorvaLio.ladyBeetle.exception.MicroJDBCException;

public class Temp extends MicroJDBCRecord {

	public int int1;
	public int int2;
	public String str1;
	public String str2;
	private String selectSql;

	@Override
	public String getSelectSql() {
		// Null until setSelectSql is called.
		return selectSql;
	}

	public void setSelectSql(String selectSql) {
		this.selectSql = selectSql;
	}

	public void select(IMicroJDBCConnection rs) throws MicroJDBCException {
		// The query must return at least four columns in this order: int, int, string, string.
		int1 = rs.getInt(1);
		int2 = rs.getInt(2);
		str1 = rs.getString(3);
		str2 = rs.getString(4);
	}

}
