/*
 * Shows a city picker header made of a current-location button, four hot-city buttons and a
 * progress bar, all inflated from one layout. One click listener serves all five buttons, and
 * setters fill the button text. The gethot methods turn a hot button's current text into a
 * CityBean through WeatherHelper.getcity.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fenvatro.bean.CityBean;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.WeatherHelper;

public class WeatherCityTopView extends LinearLayout {
	public WeatherCityTopView(Context context) {
		super(context);
		LinearLayout.LayoutParams lp;
		// Inflated with no parent, then added with full width and wrapped height.
		View v=LayoutInflater.from(context).inflate(R.layout.weather_city_toplayout, null);
		btn_local=(Button)v.findViewById(R.id.my_location_text);
		btn_hot1=(Button)v.findViewById(R.id.hot_1);
		btn_hot2=(Button)v.findViewById(R.id.hot_2);
		btn_hot3=(Button)v.findViewById(R.id.hot_3);
		btn_hot4=(Button)v.findViewById(R.id.hot_4);
		progress_bar=(ProgressBar)v.findViewById(R.id.my_progressBar);
		lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(v,lp);
	}	 
	
	/**
	 * The same listener receives clicks from all five buttons, so it must tell them apart by the
	 * view it is given.
	 */
	public void setOnButtonClickListener(OnClickListener l){
		btn_local.setOnClickListener(l);
		btn_hot1.setOnClickListener(l);
		btn_hot2.setOnClickListener(l);
		btn_hot3.setOnClickListener(l);
		btn_hot4.setOnClickListener(l);
	}
	/**
	 * Fills buttons from the first four entries and ignores the rest; for example, {"A","B"} sets
	 * hot 1 and 2 and leaves 3 and 4 as they were. A null or empty array changes nothing.
	 */
	public void setHot(String[] text){
		if (text==null||text.length<1) return;
		if (text.length>=4) setHot(btn_hot4, text[3]);
		if (text.length>=3) setHot(btn_hot3, text[2]);
		if (text.length>=2) setHot(btn_hot2, text[1]);
		if (text.length>=1) setHot(btn_hot1, text[0]);
	}
	public CityBean gethot1(Context context){
		// The lookup uses whatever text the button currently shows.
		return WeatherHelper.getcity(context,btn_hot1.getText().toString());
	}
	public CityBean gethot2(Context context){
		return WeatherHelper.getcity(context,btn_hot2.getText().toString());
	}
	public CityBean gethot3(Context context){
		return WeatherHelper.getcity(context,btn_hot3.getText().toString());
	}
	public CityBean gethot4(Context context){
		return WeatherHelper.getcity(context,btn_hot4.getText().toString());
	}
	private void setHot(Button btn,String text){
		// Setting the text also makes the button visible.
		btn.setText(text);
		btn.setVisibility(VISIBLE);
	}
	public void setHot2(String text){
		btn_hot2.setText(text);
		btn_hot2.setVisibility(VISIBLE);
	}
	public void setHot3(String text){
		btn_hot3.setText(text);
		btn_hot3.setVisibility(VISIBLE);
	}
	public void setHot4(String text){
		btn_hot4.setText(text);
		btn_hot4.setVisibility(VISIBLE);
	}
	public void setMyLocationText(String text){
		btn_local.setText(text);
	}
	public String getMyLocationText(){
		return btn_local.getText().toString();
	}
	/**
	 * Takes a View visibility constant.
	 */
	public void setProgressBarVisable(int visable){
		progress_bar.setVisibility(visable);
	}
	
	private  Button btn_local,btn_hot1,btn_hot2,btn_hot3,btn_hot4;
	private ProgressBar progress_bar;

}
