/*
 * A bottom-anchored input dialog that hands the typed message to an EditTextListener when the
 * submit button is pressed. With type 0 it also shows a face picker: a ViewPager of six-column
 * grids, up to 24 face drawables per page. Tapping a face appends an inline image to the EditText
 * and a bracketed face name to sendlist. A TextWatcher keeps sendlist in step with the text, one
 * entry per character, so on submit the joined list becomes the message with faces written as
 * their bracketed names. The four-argument constructor is the one that sets listener, type and
 * context, which onCreate and the face code read.
 */
package com.fenvatro.shanxi.live.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenvatro.config.Shanxi_Application;
import com.seltavio.android.views.MyButton;
import com.dorrilin.tongchuan.R;

import fenvatro.seltavio.tools.FaceGetter;

import java.util.ArrayList;

public class EditTextDialog extends Dialog{

	private EditTextListener listener;
	private Context context = null;

	private CheckBox cb;
	private EditText et;
	private String text;
	private ViewPager pager;
	private int type;
	private String[] face_text = null;
	private Drawable[] drawables = null;
	ArrayList<GridView> gridviews = new ArrayList<>();
	private StringBuffer sendText = new StringBuffer();
	private ArrayList<String> sendlist = new ArrayList<>();
	
	private FrameLayout framelayout = null;
 
	private int preBottom = 0;
	
	private static final int facepagesize = 24;
	private static final int PageSize = 24;
	
	
	/**
	 * Reports a bottom coordinate. The first call only records it. After that, a smaller value
	 * dismisses the dialog: for example 1800 followed by 1200 dismisses, while 1200 followed by
	 * 1800 only updates preBottom.
	 */
	private MyButton.MyButtonUIchangerListener UIlistenr = new MyButton.MyButtonUIchangerListener() {
		
		@Override
		public void getBottom(int bottom) {
			if (preBottom == 0) {
				preBottom = bottom;
				return;
			}
			if (bottom < preBottom) {
				dismiss();
				preBottom = bottom;
			}else {
				preBottom = bottom;
			}
		
		}
	};
	public EditTextDialog(Context context, int theme) {
		super(context, theme);
	}

	public EditTextDialog(Context context, int theme, EditTextListener listen,int tag) {
		super(context, theme);
		listener = listen;
		type = tag;
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newseditdialog);
		setCanceledOnTouchOutside(true);
		windowDeploy();

		Button btn = (Button) findViewById(R.id.et_submit);
		et = (EditText) findViewById(R.id.content_bottom_edit_text);

		// cb is looked up only for type 0, and only the type 0 code paths use it.
		if (type == 0) {
			cb = (CheckBox) findViewById(R.id.faceCheck);
			cb.setVisibility(View.VISIBLE);
		}
		
		
		et.requestFocus();
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// An empty box only shows a toast and leaves the dialog open.
				if (et.getText().toString().equals("")) {
					Shanxi_Application.getApplication().ShowToast(
							"当输入内容为空");
				} else {
					dismiss();
					// For type 0 the message is built from sendlist rather than from the EditText.
					// Each face character in sendlist has been replaced by its bracketed name.
					if (type == 0) {
						for (int i = 0; i < sendlist.size(); i++) {
							sendText.append(sendlist.get(i));
						}
						// strip the object-replacement characters left by face images
						listener.getMessage(sendText.toString().replaceAll(
								"\ufffc", ""));
					} else {
						listener.getMessage(et.getText().toString());
					}
					// Clearing the EditText fires the TextWatcher, which removes entries from
					// sendlist. The clear() that follows guarantees the list ends empty, and the
					// delete resets sendText so the next send does not repeat this text.
					et.setText("");
					sendlist.clear();
					int sb_length = sendText.length();
					sendText.delete(0, sb_length);
				}
			}
		});
		if (type == 0) {
			initLiveFace();
		}
	}

	/**
	 * Builds the face pages, wires face taps into the EditText and sendlist, and sets up the
	 * checkbox and the TextWatcher. Because it reads cb, it runs only for type 0.
	 */
	private void initLiveFace() {
		
		framelayout = (FrameLayout) findViewById(R.id.face_layout);
		face_text = context.getResources().getStringArray(R.array.face_text_);
		pager = (ViewPager) findViewById(R.id.pager);
		
		TypedArray typedArray = context.getResources().obtainTypedArray(R.array.face_drawable);
		drawables = new Drawable[typedArray.length()];
		for (int m = 0; m < typedArray.length(); m++) {
			drawables[m] = typedArray.getDrawable(m);
		}
		typedArray.recycle();
		int total;
		// The page count is the face count divided by 24, rounded up. For example, 48 faces make 2
		// pages and 50 faces make 3.
		if (face_text.length%PageSize==0) {
			total = face_text.length / PageSize;
		}else {
			total = face_text.length / PageSize+1;
		}
		
		
		for (int j = 0; j < total; j++) {
			final GridView gridView = new GridView(context);
			gridView.setNumColumns(6);
			// The tag holds the page index, which the click handler uses to turn a grid position
			// into an absolute face index.
			gridView.setTag(j);
			gridView.setVerticalSpacing(10);
           
			// Copies at most one page of drawables; for 50 faces the third page copies 50 - 2*24 =
			// 2 items, so a short last page has no empty cells.
			int count = ((j+1)*PageSize)<face_text.length? PageSize:(face_text.length-j*PageSize);
			Drawable[] tem_drawables = new Drawable[count];
			System.arraycopy(drawables, j * PageSize, tem_drawables, 0, count);
			gridView.setAdapter(new GridAdapter(tem_drawables));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// absolute face index = page index * page size + position on page
					int position = (int) gridView.getTag()* PageSize+arg2;
					// The drawable is resolved by resource name, for example "face27" for page 1,
					// cell 3. It is embedded as an img tag that FaceGetter turns into an inline
					// image.
					String idname = String.format("face%d", position);
					int resousid = context.getResources().getIdentifier(
							idname, "drawable", context.getPackageName());
					et.append(Html.fromHtml("<img src='" + resousid + "'/>",
							new FaceGetter(context), null));
					// et.append has already fired the TextWatcher, which skips the
					// object-replacement character. This add then puts the bracketed name at the
					// end, in the face's slot.
					sendlist.add("["+face_text[position]+"]");

				}
			});
			gridviews.add(gridView);
		}
		pager.setAdapter(new GridPagerAdapter(gridviews));
		// Each page adapter already holds its own copied array, so the full array is no longer
		// needed.
		drawables = null;
		cb.setChecked(false);
		// Checked shows the face panel and hides the keyboard. Unchecked hides the panel and
		// brings the keyboard back to the EditText.
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					framelayout.setVisibility(View.VISIBLE);
					cb.requestFocus();
					hideInput();
				} else {
					framelayout.setVisibility(View.GONE);
					et.requestFocus();
					showInput(et);
				}
			}
		});
		et.addTextChangedListener(new TextWatcher() {
			int lenth = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// The replaced characters are removed from sendlist first, then the new ones are
				// added.
				for (int i = 0; i < before; i++) {
					sendlist.remove(start);
				}
				if (count == 1) {
					String addText = s.subSequence(start, start + count).toString();
					// A single object-replacement character comes from a face insert. It is
					// skipped here because the click handler adds the face name itself.
					if (!addText.equals("\ufffc")) {
						sendlist.add(start, addText);
					}
				}else if (count>1) {
					
					// Multi-character inserts, such as a paste, add one entry per character with
					// no filtering.
					for (int i = 0; i < count; i++) {
						String addText = s.subSequence(start+i, start + i+1).toString();
						sendlist.add(start+i, addText);
					}
				}
				
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				lenth = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		et.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Touching the text box closes the face panel, and the checkbox listener then
				// reopens the keyboard. Returning false lets the EditText still handle the touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (cb.isChecked()) {
						cb.setChecked(false);
					}
				}
				return false;
			}
		});
	}

	public View getEditView() {
		return et;
	}

	public interface EditTextListener {
		public void getMessage(String text);
	}

	@Override
	public void cancel() {
		// The keyboard is hidden before the dialog goes away.
		hideInput();
		super.cancel();
	}

	private void hideInput() {

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);

	}
	
	private void showInput(View view) {
		
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);;

	}

	// full-width dialog anchored to the bottom of the screen
	public void windowDeploy() {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = window.getWindowManager().getDefaultDisplay().getWidth();
		wl.alpha = 1.0f;
		wl.gravity = Gravity.BOTTOM;
		window.setAttributes(wl);
	}

    /**
     * instantiateItem adds the prebuilt GridView and returns that same view as the page key, which
     * is why isViewFromObject compares by identity.
     */
    public class GridPagerAdapter extends PagerAdapter{
    	
    	private ArrayList<GridView> views;
    	
    	public GridPagerAdapter(ArrayList<GridView> views) {
    		this.views = views;
		}


		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}
    	
    	
    }
	public class GridAdapter extends BaseAdapter {

		private Drawable[] drawables;

		public GridAdapter(Drawable[] drawables) {
			this.drawables = drawables;
		}

		@Override
		public int getCount() {
			return drawables.length;
		}

		@Override
		public Object getItem(int arg0) {
			return drawables[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A new ImageView is built on every call, and arg1 is not reused.
			ImageView iv = new ImageView(context);
			iv.setPadding(4, 6, 4, 6);
			iv.setImageDrawable(drawables[arg0]);
			return iv;
		}

	}
}
