/*
 * Shows one survey question: newInstence puts the title and option texts into the arguments,
 * onCreate reads them back, and initView adds one radio button per option. Picking an option shows
 * a toast with the checked id.
 */
package com.fenvatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrilin.tongchuan.R;

public class SurveyFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
	private TextView question_title;
	private String[] question;
	private RadioGroup question_radiogroup;
	private String title;
	private View view;
	
	
	/**
	 * Arguments are kept by the framework, so the question is restored when the fragment is
	 * recreated.
	 */
	public static SurveyFragment newInstence(String title,String[] question){
		SurveyFragment sf = new SurveyFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putStringArray("question", question);
		sf.setArguments(args);
		return sf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.survey_radiogroup, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so view is already inflated.
		question_title = (TextView) view.findViewById(R.id.survey_question_title);
		question_radiogroup = (RadioGroup) view.findViewById(R.id.survey_question);
		question_radiogroup.setOnCheckedChangeListener(this);
		initView();
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, question stays null and initView fails on question.length, so
		// instances must come from newInstence.
		if(getArguments()!=null){
			title = getArguments().getString("title");
			question = getArguments().getStringArray("question");
		}
	}
	
	private void initView(){
		question_title.setText(title);
		RadioButton rb = null;
		for (int i = 0; i < question.length; i++) {
			rb = (RadioButton)getActivity().getLayoutInflater().inflate(R.layout.survey_radiobutton, null);
			rb.setText(question[i]);
			// Ids start at 10000, so checkedId minus 10000 gives the option index; the third
			// option gets 10002.
			rb.setId(10000+i);
			rb.setChecked(false);
			question_radiogroup.addView(rb);
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(getActivity(), "当前选中的id为："+checkedId, 0).show();
	}

}
