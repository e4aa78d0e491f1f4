/*
 * Reports a fixed count of 6 from c() and passes the fragment manager to the T_2 superclass.
 */
package com.melnerio.ui;

import r0.FragmentManager;
import r0.T_2;

public final class MainPagerAdapter extends T_2 {
	@Override
	public final int c() {
		return 6;
	}

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
