/*
 * Draws one ColorView row per vote option, stacked in a vertical layout that is built in code.
 * newInstance stores the options as a parcelable list, onCreate reads them back, and
 * onActivityCreated adds the rows. Each row gets the total vote count, its own count and the
 * screen width.
 */
package com.fenvatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenvatro.bean.VoteColorBean;
import com.seltavio.android.views.ColorView;

import java.util.ArrayList;

public class VoteColorFragment extends Fragment {

	private LinearLayout mContainer;
	/**
	 * Read from the "listvcb" argument in onCreate and iterated in onActivityCreated, so it must
	 * be set before that point.
	 */
	private ArrayList<VoteColorBean> vcblist;

	public static VoteColorFragment newInstance(
			ArrayList<VoteColorBean> list_vcb) {
		VoteColorFragment vcf = new VoteColorFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("listvcb", list_vcb);
		vcf.setArguments(args);
		return vcf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			vcblist = getArguments().getParcelableArrayList("listvcb");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContainer = new LinearLayout(getActivity());
		mContainer.setOrientation(LinearLayout.VERTICAL);
		return mContainer;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Total of all option counts. Example: counts 2, 3 and 5 give sum 10, so the second row
		// gets (10, 3, width, 1).
		int sum = 0;
		for (VoteColorBean vcb : vcblist) {
			sum += vcb.getThisnumber();
		}
		for (int i = 0; i < vcblist.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ColorView v = new ColorView(getActivity());
			VoteColorBean vcb = vcblist.get(i);
			v.setQuestionTitle(vcb.getQuestionTitle());
			// i % 12 cycles through the values 0 to 11, so the 13th row (i = 12) gets 0 again, the
			// same as the first row.
			v.setColorProgress(sum, vcb.getThisnumber(), width, i % 12);
			// Row ids run upward from 3000, so the first row has id 3000 and the fifth has 3004.
			v.setId(i + 3000);
			v.setLayoutParams(lp);
			mContainer.addView(v);
		}
		super.onActivityCreated(savedInstanceState);
	}

}
