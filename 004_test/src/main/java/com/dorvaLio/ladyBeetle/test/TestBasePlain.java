package com.dorvaLio.ladyBeetle.test;

import com.dorvaLio.ladyBeetle.MicroJDBCConnection;
import com.dorvaLio.ladyBeetle.MicroJDBCDBase;

import junit.framework.TestCase;

public class TestBasePlain extends TestCase {

	/**
	 * Connection settings shared by all subclasses: the project's PostgreSQL database myDBTry.
	 */
	protected String jdbcDriver = "org.postgresql.Driver";
	protected String jdbcURL = "jdbc:postgresql://localhost/myDBTry";
	protected String jdbcUserName = "myUserName";
	protected String jdbcPassword = "myPassword";
	protected MicroJDBCDBase mdb;

	public TestBasePlain() {
		mdb = new MicroJDBCDBase();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName, jdbcPassword);
	}

	protected void log(String aString) {
		System.out.println(aString);
	}

	/**
	 * Prints the static open and close counters; matching pairs show every result set, statement
	 * and connection opened was closed.
	 */
	protected void logCon() {
		log("");
		log(new StringBuilder().append("RS open    : ").append(MicroJDBCConnection.rsOpenCounter).toString());
		log(new StringBuilder().append("RS close   : ").append(MicroJDBCConnection.rsCloseCounter).toString());
		log(new StringBuilder().append("Stmt open  : ").append(MicroJDBCConnection.stmtOpenCounter).toString());
		log(new StringBuilder().append("Stmt close : ").append(MicroJDBCConnection.stmtCloseCounter).toString());
		log(new StringBuilder().append("Con open   : ").append(MicroJDBCConnection.conOpenCounter).toString());
		log(new StringBuilder().append("Con close  : ").append(MicroJDBCConnection.conCloseCounter).toString());
	}

}
