package com.bradetro.rznews;

/** Opens MainActivity, as FirstActivity does, for tests of other packages. */
public final class MainActivityTestAccess {
	/**
	 * Only static use.
	 */
	private MainActivityTestAccess() {
	}

	public static MainActivity start() {
		return MainActivityTest.start(TestSupport.channels("local"));
	}
}
