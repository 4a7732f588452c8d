/*
 * Turns a two-finger pinch into stepwise changes of a WebView's default font size, stored through
 * SharedPreferencesHelper, and a one-finger drag into scrolling of the touched view. onTouch keeps
 * a mode across events: ACTION_DOWN starts a drag, a second finger far enough away switches to
 * zoom, and lifting a finger ends it.
 */
package fenvatro.seltavio.tools;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.fenvatro.config.SharedPreferencesHelper;

public class ZoomListenter implements View.OnTouchListener {
	private Context context;
	private WebView webView;
	private SharedPreferencesHelper sp;

	public ZoomListenter(Context context, WebView webView) {
		super();
		this.context = context;
		this.webView = webView;
		this.sp = new SharedPreferencesHelper(context);
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	// Touch modes
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private int mode = NONE;
	// Remember some things for zooming
	float oldDist;
	float newDist;
	float textSize = 0;

	/**
	 * Reads the stored size, moves it by 2 (type 1 up, any other value down), saves it and applies
	 * it to the WebView. It returns without changes when the stored size equals 20 going up or 14
	 * going down, so three steps up from 14 reach 20.
	 */
	private void zoom(int type) {
		int TextSize = sp.getTextSize();
		Log.v("Terry", "TextSize----------------------" + TextSize);
		if (type == 1) {
			// 放大
			if (TextSize == 20)
				return;
			sp.updateTextSize(TextSize + 2);
		} else {
			// 缩小
			if (TextSize == 14)
				return;
			sp.updateTextSize(TextSize - 2);
		}

		Log.v("Terry", "TextSize----------------------" + sp.getTextSize());
		webView.getSettings().setDefaultFontSize(sp.getTextSize());
	}

	private float oldY = 0;
	private float newY = 0;

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) FloatMath.sqrt(x * x + y * y);
	}

	/** Scrolls the view on drag and changes the web font size on pinch */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index so second-finger down and up events match their case
		// labels.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// 获取手指按下时的坐标
			oldY = event.getY();
			mode = DRAG;
			Log.v("Terry", "oldY----------------------" + oldY);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			Log.v("Terry", "oldDist----------------------" + oldDist);
			// Fingers 20 px apart or closer leave the mode as it was.
			if (oldDist > 20f) {
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				newDist = spacing(event);
				Log.v("Terry", "oldDist----------------------" + newDist);
				// Each step needs the spacing to change by more than 20 px from the last step's
				// baseline: 100 to 125 zooms in once and makes 125 the new baseline.
				if (newDist - oldDist > 20f) {
					// 放大
					zoom(1);
					oldDist = newDist;
				} else if (oldDist - newDist > 20f) {
					// 缩小
					zoom(0);
					oldDist = newDist;
				}
			} else {
				// 获取手指移动时的坐标
				newY = event.getY();
				// y轴的偏移量
				int Dist = (int) (oldY - newY);
				((ScrollView) v).scrollBy((int)oldY, Dist);
				// Moving the reference point makes the next move scroll only by the distance since
				// this event.
				oldY = newY;

			}

			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles it.
		return false;
	}
}
