/*
 * Shows address-book search results. The title extra from the launching intent becomes the bar
 * title, and the whole extras bundle is handed unchanged to an AddressBookFragment placed in the
 * menu_frame container.
 */
package com.fenvatro.shanxi.communication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fenvatro.fragment.AddressBookFragment;
import com.fenvatro.shanxi.baseactivity.WithTopFragmentAcitvity;
import com.dorrilin.tongchuan.R;

/**
 * 通信录
 */
public class Activity_Commnicationdetail extends WithTopFragmentAcitvity {
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.menu_frame);
		// 设置返回键
		initLeftButton(1);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The launching intent must carry extras, because the same bundle supplies both the title
		// and the fragment's arguments.
		Bundle b = getIntent().getExtras();
		setTopTitle(b.getString("title"));
		fragment = new AddressBookFragment();
		fragment.setArguments(b);
		ft.replace(R.id.menu_frame, fragment, AddressBookFragment.class.getName());
		ft.commit();
	}

}
