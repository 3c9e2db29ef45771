/*
 * The record's select, update and prepare methods and all connection accessors declare this
 * checked exception, which can be built from a cause, a message or nothing.
 */
package com.dorvaLio.ladyBeetle.exception;

public class MicroJDBCException extends Exception {

	private static final long serialVersionUID = 1L;

	public MicroJDBCException(Throwable t) {
		super(t);
	}

	public MicroJDBCException(String msg) {
		super(msg);
	}

	public MicroJDBCException() {
		super();

	}
}
