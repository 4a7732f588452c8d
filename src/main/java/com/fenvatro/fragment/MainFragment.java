/*
 * Empty support-library fragment with only a no-argument constructor.
 */
package com.fenvatro.fragment;

import android.support.v4.app.Fragment;

public class MainFragment extends Fragment {

	public MainFragment() {
		super();
	}

}
