/*
 * JUnit base class that opens a MicroJDBCDBase connection in its constructor for subclasses and
 * prints the shared connection counters to standard output.
 */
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
		// Field initializers have already run at this point, so initConnection receives the
		// connection settings above.
		mdb = new MicroJDBCDBase();
		mdb.initConnection(jdbcDriver, jdbcURL, jdbcUserName, jdbcPassword);
	}

	protected void log(String aString) {
		System.out.println(aString);
	}

	protected void logCon() {
		// The counters are static on MicroJDBCConnection, so they add up across every connection
		// in the JVM; an open count above its close count shows resources still open.
		log("");
		log("RS open    : " + MicroJDBCConnection.rsOpenCounter);
		log("RS close   : " + MicroJDBCConnection.rsCloseCounter);
		log("Stmt open  : " + MicroJDBCConnection.stmtOpenCounter);
		log("Stmt close : " + MicroJDBCConnection.stmtCloseCounter);
		log("Con open   : " + MicroJDBCConnection.conOpenCounter);
		log("Con close  : " + MicroJDBCConnection.conCloseCounter);
	}

}
