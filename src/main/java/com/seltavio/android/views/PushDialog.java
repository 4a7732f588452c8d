/*
 * Builds a titled two-button dialog from the shared custom_dialog layout and passes each button
 * press to the listener with a fixed id. The message is filled in afterwards through setShowMsg.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.MyDialogInterface;

/**
 * 推送消息框: 显示推送文字, 查看调用 onSureButtonClick, 取消调用 onCancelButtonClick (id 均为 0)。
 * 由监听者自己关闭对话框。
 */
public class PushDialog extends CustomDialog {

	private TextView msgText;

	public PushDialog(final Context context, final MyDialogInterface listener) {
		super(context, R.style.moreDialogNoAnimationDim);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.title)).setText(R.string.push_dialog_title);
		// Kept as a field so setShowMsg can replace the message at any time after construction.
		msgText = (TextView) findViewById(R.id.message);
		Button sure = (Button) findViewById(R.id.positiveButton);
		Button cancel = (Button) findViewById(R.id.negativeButton);
		sure.setText(R.string.push_dialog_sure);
		cancel.setText(R.string.views_dialog_cancel);
		sure.setVisibility(View.VISIBLE);
		cancel.setVisibility(View.VISIBLE);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id here is always 0, so a listener shared with other dialogs cannot tell
				// this press apart from theirs by id alone.
				listener.onSureButtonClick(0, context);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancelButtonClick(0, context);
			}
		});
	}

	/**
	 * 设置推送内容
	 */
	public void setShowMsg(String msg) {
		msgText.setText(msg);
	}
}
