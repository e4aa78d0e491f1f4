/*
 * Supplies three start-up pages. Each position gets a new StartUp.PageFragment whose arguments
 * carry its index under the key "position", so each page can read which page it is.
 */
package com.melnerio.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

public final class StartUpPagerAdapter extends FragmentStatePagerAdapter {
	@Override
	public final int getCount() {
		return 3;
	}

	@Override
	public final Fragment getItem(int position) {
		switch (position) {
			case 0:

				StartUp.PageFragment startUp1 = new StartUp.PageFragment();
				Bundle args1 = new Bundle();
				args1.putInt("position", 0);
				startUp1.setArguments(args1);
				return startUp1;
			case 1:
				StartUp.PageFragment startUp2 = new StartUp.PageFragment();
				Bundle args2 = new Bundle();
				args2.putInt("position", 1);
				startUp2.setArguments(args2);
				return startUp2;
			case 2:
				StartUp.PageFragment startUp3 = new StartUp.PageFragment();
				Bundle args3 = new Bundle();
				args3.putInt("position", 2);
				startUp3.setArguments(args3);
				return startUp3;
			// Any position outside 0 to 2 falls back to a page built for position 0; for example,
			// position 5 yields a fragment whose "position" argument is 0.
			default:
				StartUp.PageFragment startUp0 = new StartUp.PageFragment();
				Bundle args0 = new Bundle();
				args0.putInt("position", 0);
				startUp0.setArguments(args0);
				return startUp0;

		}
	}


	public StartUpPagerAdapter(FragmentManager fm) {
		super(fm);
	}
}
