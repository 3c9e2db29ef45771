package com.dorvaLio.ladyBeetle.test;

import org.junit.Test;

public class LadyBeetleListTestPlainTest {

	@Test
	public void testAllRunsAsMainDoes() {
		new LadyBeetleListTestPlain().testAll();
	}
}
