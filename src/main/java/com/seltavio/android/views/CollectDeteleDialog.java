/*
 * Builds a two-button confirmation dialog from the shared custom_dialog layout. It fills in the
 * delete message and button labels, then passes each button press to the listener together with
 * the caller's id before closing itself.
 */
package com.seltavio.android.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.MyDialogInterface;

/**
 * 删除收藏的确认框。确定调用 onSureButtonClick(id, context), 取消调用 onCancelButtonClick(id, context),
 * 然后自己关闭。id 由调用者给出 (列表中的位置)。
 */
public class CollectDeteleDialog extends CustomDialog {

	public CollectDeteleDialog(final Context context, final MyDialogInterface listener, final int id) {
		super(context, R.style.moreDialogNoAnimationDim);
		setContentView(R.layout.custom_dialog);
		((TextView) findViewById(R.id.message)).setText(R.string.collect_delete_msg);
		Button sure = (Button) findViewById(R.id.positiveButton);
		Button cancel = (Button) findViewById(R.id.negativeButton);
		sure.setText(R.string.views_dialog_sure);
		cancel.setText(R.string.views_dialog_cancel);
		// Both buttons are switched to VISIBLE here, so nothing depends on how the layout sets
		// their visibility.
		sure.setVisibility(View.VISIBLE);
		cancel.setVisibility(View.VISIBLE);
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener runs first and dismiss() second, so the callback still sees the
				// dialog showing; both buttons close it the same way.
				listener.onSureButtonClick(id, context);
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCancelButtonClick(id, context);
				dismiss();
			}
		});
	}
}
