/*
 * Provides a fragment base that inflates a header layout with a title and a content frame and lets
 * subclasses place their own view in that frame. onAttach stores the host activity and casts it to
 * a click listener, so every host activity must implement View.OnClickListener. onCreateView
 * inflates the layout and keeps its root, frame and title, so setBaseContent, setTopTitle and
 * findViewById work only after it has run. Subclasses supply the four abstract hooks, and onPause
 * calls isInHome.
 */
package com.fenvatro.shanxi.basefragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 带头部的基类
 * 
 */
public abstract class WithTopFragment extends Fragment {

	private FrameLayout _framelayout;
	private TextView _textView;
	private Button _left;
	private Button _right;
	/**
	 * Set in onAttach; l holds the same object viewed as a click listener, for subclasses to hand
	 * to views.
	 */
	protected Activity mActivity;
	protected View.OnClickListener l;
	protected static final int BACK = 1;
	protected static final int LEFT_SAMLL = 2;
	protected static final int RIGHT_SAMLL = 3;
	protected static final int RIGHT_LARGE = 4;
	protected static final int RIGHT_LARGE_DOWN = 5;
	protected static final int LEFT_SHOWLEFT = 6;
	protected static final int RIGHT_SHOWRIGHT = 7;
	private TextView topLeft;
	private TextView topRight;
	/**
	 * Root of the inflated layout; the parameter and local named v in setBaseContent shadow it.
	 */
	private View v;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity=activity;
        l=(View.OnClickListener)mActivity;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in the field so findViewById and getContentView can reach it after this method
		// returns.
		v = inflater.inflate(R.layout.withtoplayout, null);
		_framelayout = (FrameLayout) v.findViewById(R.id._content);
		_textView = (TextView) v.findViewById(R.id.top_title_text);
		initTopView();
		return v;
	}

	/** 设置基类的内容视图 */
	public void setBaseContent(View v) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		_framelayout.addView(v, lp);
	}
	/**设置内容视图带margin*/
	public void setBaseContent(View v,int margin) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin=margin;
		lp.rightMargin=margin;
		_framelayout.addView(v, lp);
	}
	/**
	 * Searches only this fragment's inflated root, not the whole activity, and works only once
	 * onCreateView has stored that root.
	 */
	public View findViewById(int id){
		return v.findViewById(id);
	}
	public View getContentView(){
		return v;
	}
	/**
	 * Uses getActivity() for the inflater, so the fragment must be attached when this is called.
	 */
	public void setBaseContent(int layoutId) {
		View v = getActivity().getLayoutInflater().inflate(layoutId,
				null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
		_framelayout.addView(v, lp);
	}

	public void setTopTitle(String text) {
		_textView.setText(text);
	}

	public void setTopTitle(int resourseid) {
		_textView.setText(resourseid);
	}

	private void initTopView() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Gives the subclass a call on each pause through isInHome; the boolean it returns is
		// ignored here.
		isInHome();
	}

	protected abstract boolean isShowHeadButton();
	protected abstract boolean isGetFragmentManager();
	protected abstract boolean isInHome();
	protected abstract String getTitleString();


}
