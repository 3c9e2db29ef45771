/*
 * Each of its three constructors passes straight to the matching parent constructor. A catch for
 * MicroJDBCException also catches it, while a caller can catch this type alone to tell it apart.
 */
package com.dorvaLio.ladyBeetle.exception;

public class MicroJDBCRecNotFoundException extends MicroJDBCException {

	private static final long serialVersionUID = 1L;

	public MicroJDBCRecNotFoundException(Throwable t) {
		super(t);
	}

	public MicroJDBCRecNotFoundException(String msg) {
		super(msg);
	}

	public MicroJDBCRecNotFoundException() {
		super();

	}
}
