/*
 * Shows a list of title strings in a dialog placed at given window coordinates and reports the
 * tapped index through OnItemClickListener, passing itself so the caller can dismiss it. The inner
 * adapter widens the list to fit the longest title.
 */
package com.fenvatro.shanxi.open.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * 类描述:弹框显示筛选条件的类,可以适用于多个不同的界面
 */
public class OpenDialog extends Dialog {
	private OpenAdapter adapter = null;
	private int x;
	private int y;
	private String[] title = null;
	private OnItemClickListener listener = null;

	public OpenDialog(Context context, int x, int y, String[] title,
			OnItemClickListener listener) {
		super(context, R.style.moreDialog);
		this.x = x;
		this.y = y;
		this.title = title;
		this.listener = listener;
	}

	public interface OnItemClickListener {
		public void onItemClick(int i, Dialog dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popupwindow_dialog);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// With LEFT and TOP gravity, x and y are offsets from the window's top-left corner; a
		// dimAmount of 0 leaves the screen behind undimmed.
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		lp.x = x;
		lp.y = y;
		lp.dimAmount = 0.0f;
		getWindow().setAttributes(lp);
		setCanceledOnTouchOutside(true);
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new OpenAdapter(title);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no listener, taps are ignored and the dialog stays open.
				if (listener != null)
					listener.onItemClick(position, OpenDialog.this);
			}
		});
	}

	public class OpenAdapter extends BaseAdapter {
		private String max_text = "";
		private LayoutInflater inflater = LayoutInflater.from(getContext());
		private Paint paint = new Paint();

		public OpenAdapter(String[] title) {
			// Finds the longest title by character count, and ties keep the earlier one; title and
			// all its entries must be non-null.
			for (int i = 0; i < title.length; i++) {
				if (max_text.length() < title[i].length()) {
					max_text = title[i];
				}
			}
		}

		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return title[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row without reusing convertView and resizes the parent
			// list.
			View view = inflater.inflate(R.layout.popupwindow, null);
			TextView tx = (TextView) view.findViewById(R.id.text);
			tx.setText(title[position]);
			paint.setTextSize(tx.getTextSize());
			paint.setTypeface(Typeface.DEFAULT);
			paint.setAntiAlias(true);
			// For example, a 100-pixel longest title with 10 pixels of row padding on each side
			// and 5 on each side of the list gives a width of 130; the parent must have
			// FrameLayout params for the cast.
			int width = (int) paint.measureText(max_text);
			// Reset so the next row's measurement starts from default paint settings.
			paint.reset();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) parent
					.getLayoutParams();
			params.width = view.getPaddingLeft() + width
					+ view.getPaddingRight() + parent.getPaddingLeft()
					+ parent.getPaddingRight();
			parent.setLayoutParams(params);
			return view;
 		}
	}

}
