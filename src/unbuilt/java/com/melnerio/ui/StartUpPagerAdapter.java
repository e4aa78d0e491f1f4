package com.melnerio.ui;

import android.os.Bundle;

import r0.FragmentManager;
import r0.Fragment;
import r0.W_2;

public final class StartUpPagerAdapter extends W_2 {
	@Override
	public final int c() {
		// Three pages, positions 0 to 2.
		return 3;
	}

	@Override
	public final Fragment l(int position) {
		// Each call makes a new fragment whose arguments hold its position; any other position
		// gets page 0.
		switch (position) {
			case 0:

				StartUp.PageFragment startUp1 = new StartUp.PageFragment();
				Bundle args1 = new Bundle();
				args1.putInt("position", 0);
				startUp1.W(args1);
				return startUp1;
			case 1:
				StartUp.PageFragment startUp2 = new StartUp.PageFragment();
				Bundle args2 = new Bundle();
				args2.putInt("position", 1);
				startUp2.W(args2);
				return startUp2;
			case 2:
				StartUp.PageFragment startUp3 = new StartUp.PageFragment();
				Bundle args3 = new Bundle();
				args3.putInt("position", 2);
				startUp3.W(args3);
				return startUp3;
			default:
				StartUp.PageFragment startUp0 = new StartUp.PageFragment();
				Bundle args0 = new Bundle();
				args0.putInt("position", 0);
				startUp0.W(args0);
				return startUp0;

		}
	}


	public StartUpPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
