/*
 * Shows a vote question's answer options as radio buttons and reports the chosen option's index to
 * the hosting activity. newInstance stores the options under the "qeustion" key and onCreate reads
 * them back. onActivityCreated finds the RadioGroup, sets this fragment as its listener and adds
 * one button per option. The host must be News_Contents_SurveyTwo_Activity, because the callback
 * casts to it.
 */
package com.fenvatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvatro.shanxi.news.activity.News_Contents_SurveyTwo_Activity;
import com.dorrilin.tongchuan.R;

/**
 * @function:投票fragment
 */
public class VoteFragment extends Fragment implements
		RadioGroup.OnCheckedChangeListener {
	// 投票问题
	private String[] arr;
	private RadioGroup rg;
	private View view;

	/**
	 * 获取本类的实例
	 */
	public static VoteFragment newInstance(String[] arr) {
		VoteFragment vf = new VoteFragment();
		Bundle args = new Bundle();
		// The key must match the lookup in onCreate exactly, spelling included.
		args.putStringArray("qeustion", arr);
		vf.setArguments(args);
		return vf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.vote_fragment, container, false);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			arr = getArguments().getStringArray("qeustion");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Buttons are added by initView only after this lookup, because they go into this group.
		rg = (RadioGroup) view.findViewById(R.id.content_rg);
		rg.setOnCheckedChangeListener(this);
		initView();
		super.onActivityCreated(savedInstanceState);
	}

	private void initView() {
		for (int i = 0; i < arr.length; i++) {
			RadioButton rb = (RadioButton) getActivity().getLayoutInflater()
					.inflate(R.layout.vote_radiobutton, null);
			// Id is 2000 plus the option index, so onCheckedChanged can recover the index: the
			// third option (i = 2) gets id 2002.
			rb.setId(i + 2000);
			rb.setText(arr[i]);
			// Each button is added unchecked, so the group starts with no selection and a callback
			// happens only when the user picks an option.
			rb.setChecked(false);
			rg.addView(rb);
		}
	}


	/**
	 * Subtracts the 2000 offset to turn the button id back into the option index (2002 becomes 2);
	 * the cast throws ClassCastException if the host is a different activity.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		((News_Contents_SurveyTwo_Activity) getActivity()).oncheck(checkedId - 2000);
	}

}
