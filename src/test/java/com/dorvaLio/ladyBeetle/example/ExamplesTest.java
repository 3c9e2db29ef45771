/*
 * Runs the example classes' methods and counts the lines they print. captureOutput swaps
 * System.out for an in-memory stream before each test, and restoreOutput puts the saved stream
 * back afterwards. Row 42 is inserted and deleted inside one test, so the seeded rows remain.
 */
package com.dorvaLio.ladyBeetle.example;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The example programs' steps as their main methods run them, against the seeded table; the rows
 * they print are read back from System.out.
 */
public class ExamplesTest {
	static final String JOHN = "EmployeeId:12, EmployeeName:John, EmployeeLastName:Smith";
	static final String JANE = "EmployeeId:11, EmployeeName:Jane, EmployeeLastName:Roe";

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Saved when the test instance is built, before captureOutput replaces System.out.
	 */
	private final PrintStream stdout = System.out;

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	private int printed(String line) {
		// Counts occurrences by splitting: a limit of -1 keeps trailing empty pieces, so "aXbX"
		// split on "X" gives three pieces, which is two matches. The argument is used as a regular
		// expression, and the lines passed here contain no special characters.
		return out.toString().split(line, -1).length - 1;
	}

	@Test
	public void statementSelectsInsertsAndDeletes() throws Exception {
		MicroJDBCExampleStatement example = new MicroJDBCExampleStatement();
		example.exampleSelect(12);
		example.exampleInsert(42);
		try {
			example.exampleSelect(42);
		} finally {
			// Deleting in the finally block removes row 42 even if the select fails.
			example.exampleDelete(42);
		}
		assertEquals(1, printed(JOHN));
		assertEquals(1, printed("EmployeeId:42, EmployeeName:Joe, EmployeeLastName:Done"));
	}

	@Test
	public void statementPreparedSelects() throws Exception {
		new MicroJDBCExampleStatementPrepared().exampleSelect(12);
		assertEquals(1, printed(JOHN));
	}

	@Test
	public void etcListsTheTableThreeWays() throws Exception {
		MicroJDBCExampleEtc example = new MicroJDBCExampleEtc();
		example.exampleSelectList();
		example.exampleSelectItemsWithoutList();
		example.exampleSelectStringArray();
		// Each of the three methods prints both seed rows once, so each row appears three times.
		assertEquals(3, printed(JANE));
		assertEquals(3, printed(JOHN));
	}
}
