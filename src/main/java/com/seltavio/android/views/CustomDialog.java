package com.seltavio.android.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

/**
 * Dialog whose window is widened to 90% of the screen width once it is created, built through the
 * nested Builder.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Display d = getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Only the width is changed; the height stays as the theme sets it. Example: a 720 px wide
		// display gives a 648 px dialog.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p);

	}

	/**
	 * Collects texts, listeners and flags, then create() inflates the layout and wires them into a
	 * new CustomDialog each time it is called.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		/**
		 * -1 means "not set"; create() applies the gravity only when the value is 0 or more.
		 */
		private int message_gravity = -1;
		private String positiveButtonText;
		private String negativeButtonText;
		private String neutralButtonText;
		private View contentView;
		/**
		 * Passed to Dialog.setCancelable in create(); defaults to cancelable.
		 */
		private boolean flag = true;
		DialogInterface.OnClickListener positiveButtonClickListener,
				negativeButtonClickListener, neutralButtonTextClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			// The cast to String assumes the resource text carries no styling spans; a styled
			// resource would make this cast fail.
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message gravity
		 * 
		 * @param gravity
		 * @return
		 */
		public Builder setMessageGravity(int gravity) {
			this.message_gravity = gravity;
			return this;
		}

		/**
		 * 是否可以取消
		 */
		public Builder setCancelable(boolean flag) {
			this.flag = flag;
			return this;
		}

		/**
		 * Set the Dialog content view
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(int neutralButtonText,
				DialogInterface.OnClickListener listener) {
			this.neutralButtonText = (String) context.getText(neutralButtonText);
			this.neutralButtonTextClickListener = listener;
			return this;
		}

		public Builder setNeutralButton(String neutralButtonTextText,
				DialogInterface.OnClickListener listener) {
			this.neutralButtonText = neutralButtonTextText;
			this.neutralButtonTextClickListener = listener;
			return this;
		}
		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Create the custom dialog
		 */
		public CustomDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final CustomDialog dialog = new CustomDialog(context,
					R.style.moreDialogNoAnimationDim);
			// Inflated without a parent, so the layout's root layout attributes are not applied
			// until the dialog sets it as its content view.
			View layout = inflater.inflate(R.layout.custom_dialog, null);
			TextView title_tv = ((TextView) layout.findViewById(R.id.title));
			TextView message_tv = ((TextView) layout.findViewById(R.id.message));
			LinearLayout content_ly = ((LinearLayout) layout
					.findViewById(R.id.content));
			Button positive_bt = (Button) layout
					.findViewById(R.id.positiveButton);
			Button neutral_bt = (Button) layout
					.findViewById(R.id.neutralButton);
			Button negative_bt = (Button) layout
					.findViewById(R.id.negativeButton);

			// set the dialog title
			if (this.title != null) {
				title_tv.setText(this.title);
			}

			// set the confirm button text and listener 
			if (positiveButtonText != null) {
				positive_bt.setText(positiveButtonText);
				positive_bt.setVisibility(View.VISIBLE);
				// The listener does not dismiss the dialog; a caller that wants it closed must
				// call dismiss inside onClick.
				if (positiveButtonClickListener != null) {
					positive_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							positiveButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			}
			
			// set the neutral button text and listener 
			if (neutralButtonText != null) {
				neutral_bt.setText(neutralButtonText);
				neutral_bt.setVisibility(View.VISIBLE);
				if (neutralButtonTextClickListener != null) {
					neutral_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							neutralButtonTextClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEUTRAL);// 中立按钮
						}
					});
				}
			}

			// set the cancel button text and listener
			if (negativeButtonText != null) {
				negative_bt.setText(negativeButtonText);
				negative_bt.setVisibility(View.VISIBLE);
				if (negativeButtonClickListener != null) {
					negative_bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							negativeButtonClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			}
			// set the content message
			if (message != null) {
				message_tv.setText(message);
				// Gravity is applied to the content container, not to the message TextView itself.
				if (message_gravity >= 0)
					content_ly.setGravity(message_gravity);
			} else if (contentView != null) {
				// if no message set
				// add the contentView to the dialog body
				content_ly.removeAllViews();
				content_ly.addView(contentView);
			}
			dialog.setCancelable(flag);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
