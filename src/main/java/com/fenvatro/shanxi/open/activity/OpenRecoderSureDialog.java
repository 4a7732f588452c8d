/*
 * Modal dialog that shows a recording's file name and reports the user's choice as an int through
 * the listener. Touching outside does not close it.
 */
package com.fenvatro.shanxi.open.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 录音结束后的确认框：显示录音文件名，"保存"回调 getType(1) 把录音加入附件，
 * "放弃"（或返回键）回调 getType(0)，调用方删除该文件。
 */
public class OpenRecoderSureDialog extends Dialog implements View.OnClickListener {
	private String fileName;
	private OpenRecoderSuerDialogListener listener;

	/**
	 * 确认结果：0 放弃，1 保存。
	 */
	public interface OpenRecoderSuerDialogListener {
		public void getType(int type);
	}

	public OpenRecoderSureDialog(Context context, int theme, String fileName,
			OpenRecoderSuerDialogListener listener) {
		super(context, theme);
		this.fileName = fileName;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_recoder_sure_dialog);
		TextView name = (TextView) findViewById(R.id.recoder_sure_name);
		name.setText(fileName);
		Button sure = (Button) findViewById(R.id.recoder_sure_ok);
		Button cancel = (Button) findViewById(R.id.recoder_sure_cancel);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		setCanceledOnTouchOutside(false);
		// 返回键关闭视为放弃
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Only cancel() reaches this listener. The buttons call dismiss(), which does not
				// fire it, so each choice is reported exactly once.
				listener.getType(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recoder_sure_ok:
			dismiss();
			listener.getType(1);
			break;
		case R.id.recoder_sure_cancel:
			dismiss();
			listener.getType(0);
			break;
		default:
			break;
		}
	}
}
