/*
 * Collects search conditions (name, company, position) and opens the result screen. The search
 * button requires at least one non-empty field, then builds a display title and passes every
 * field, plus the caller's isopen flag, in the intent extras.
 */
package com.fenvatro.shanxi.communication;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;

/**
 * 组织机构搜索
 */
public class Activtiy_CommunicationSearch extends WithTopActivitys {

	private Button btn_loginout;
	private EditText et3, et2, et1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.activity_communicationsearch);
		initLeftButton(1);
		setTopTitle(R.string.communication_title1);
		initView();
		initonclick();
	}

	private void initView() {
		btn_loginout = (Button) findViewById(R.id.btn_loginout);
		et3 = (EditText) findViewById(R.id.et3);
		et2 = (EditText) findViewById(R.id.et2);
		et1 = (EditText) findViewById(R.id.et1);
	}

	private void initonclick() {
		btn_loginout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked as typed, without trimming, so a single space counts as a
				// filled condition.
				if (TextUtils.isEmpty(et1.getText().toString()) && TextUtils.isEmpty(et2.getText().toString())
						&& TextUtils.isEmpty(et3.getText().toString())) {
					Shanxi_Application.getApplication().ShowToast("请至少填写一个条件");
				} else {
					Bundle b = new Bundle();
					String name = et1.getText().toString();
					String company = et2.getText().toString();
					String position = et3.getText().toString();
					// Joins the filled fields with "+", each later field prefixed by it. With only
					// company "A" and position "B", the title becomes "+A+B".
					String title = "";
					if (!TextUtils.isEmpty(name)){
						title += name;
					}
					if (!TextUtils.isEmpty(company)){
						title += "+" + company;
					}
					if (!TextUtils.isEmpty(position)){
						title += "+" + position;
					}
					b.putString("title", title);
					// Empty fields are still sent, as empty strings.
					b.putString("name", name);
					b.putString("company", company);
					b.putString("position", position);
					// Forwards the isopen flag this screen was started with, defaulting to false.
					b.putBoolean("isopen", getIntent().getBooleanExtra("isopen", false));
					startActivity(new Intent(Activtiy_CommunicationSearch.this, Activity_Commnicationdetail.class).putExtras(b));
				}
			}
		});
	}
}
