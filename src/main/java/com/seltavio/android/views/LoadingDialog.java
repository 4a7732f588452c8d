/*
 * A dialog with a spinner and one line of text, built from dialog_loading in the constructor; the
 * one-argument form uses the no-animation theme.
 */
package com.seltavio.android.views;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 加载对话框: 转圈加一行提示文字。setShowMsg 可在 show() 之前或之后调用。
 */
public class LoadingDialog extends Dialog {

	private TextView msgText;

	public LoadingDialog(Context context) {
		this(context, R.style.moreDialogNoAnimation);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_loading);
		// Kept in a field so that setShowMsg can change the text at any time after construction.
		msgText = (TextView) findViewById(R.id.loading_dialog_msg);
		// 返回键可以取消, 点对话框外面不取消
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 设置提示文字
	 */
	public void setShowMsg(String msg) {
		msgText.setText(msg);
	}
}
