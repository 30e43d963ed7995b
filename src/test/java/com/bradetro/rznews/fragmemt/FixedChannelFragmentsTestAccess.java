package com.bradetro.rznews.fragmemt;

import android.support.v4.app.ListFragment;

/** Hosts a fixed-channel list for tests of other packages, once its rows are in. */
public final class FixedChannelFragmentsTestAccess {
	private FixedChannelFragmentsTestAccess() {
	}

	public static ListFragment hostAndLoad(ListFragment fragment) {
		// Called only to wait for the adapter; the title is not used.
		FixedChannelFragmentsTest.firstTitle(FixedChannelFragmentsTest.host(fragment));
		return fragment;
	}
}
