/*
 * Scans QR codes from the camera preview, one frame at a time. onResume opens the camera once
 * permission is granted, and onPause releases it. The preview starts only when both the camera and
 * the surface exist, and whichever of the two is ready second calls startPreview. Each frame comes
 * from a one-shot callback and is decoded on a background thread; the next frame is requested only
 * after a decode fails, so at most one decode runs. A result sets finished, which stops further
 * frames and keeps onResume from reopening the camera.
 */
package com.fenvatro.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫：从相机预览帧中识别二维码。
 * 识别到网址时用 WebActivity 打开（如站点二维码里的客户端下载地址），其它文字直接显示在界面上。
 */
public class CaptureActivity extends WithTopActivitys implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private static final int REQUEST_CAMERA = 1;
	private Camera camera;
	private SurfaceHolder holder;
	private boolean hasSurface = false;
	/**
	 * True while a frame is being decoded; it stops a second decode from starting on the same
	 * reader.
	 */
	private boolean decoding = false;
	/**
	 * Set once a code is read and never cleared, so the screen stays on the result.
	 */
	private boolean finished = false;
	/**
	 * Remembers a refusal so that onResume, which runs again when the permission dialog closes,
	 * does not ask again in a loop.
	 */
	private boolean cameraDenied = false;
	private TextView hintText;
	private TextView resultText;
	/**
	 * One reader is reused for every frame; only one decode thread uses it at a time because of
	 * the decoding flag.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContent(R.layout.capture_layout);
		setTopTitle(R.string.capture_title);
		initLeftButton(BACK);
		hintText = (TextView) findViewById(R.id.capture_hint);
		resultText = (TextView) findViewById(R.id.capture_result);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		holder = surfaceView.getHolder();
		holder.addCallback(this);

		// Restricting formats to QR codes and fixing UTF-8 makes the reader skip other barcode
		// types and read the text as UTF-8.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// After a result the camera stays closed.
		if (finished) {
			return;
		}
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else if (!cameraDenied) {
			ActivityCompat.requestPermissions(this,
					new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode != REQUEST_CAMERA) {
			return;
		}
		// An empty grantResults, as when the request is cancelled, counts as a refusal.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			cameraDenied = true;
			hintText.setText(R.string.capture_no_camera);
		}
	}

	@Override
	protected void onPause() {
		closeCamera();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void openCamera() {
		// Already open: both onResume and the permission callback can reach this method.
		if (camera != null) {
			return;
		}
		// Camera.open throws a RuntimeException when the camera is busy or absent, and it can
		// return null; both cases show the no-camera hint.
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			hintText.setText(R.string.capture_no_camera);
			return;
		}
		// 竖屏显示预览
		camera.setDisplayOrientation(90);
		// If the surface is not ready yet, surfaceCreated starts the preview later.
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		camera.startPreview();
		requestFrame();
	}

	/** 取下一帧来识别 */
	private void requestFrame() {
		if (camera != null && !finished) {
			// A one-shot callback delivers a single frame, so scanning continues only when
			// requestFrame is called again after a failed decode.
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void closeCamera() {
		if (camera != null) {
			// Callbacks are cleared before release so that no frame arrives for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Only the flag is cleared; when the next surfaceCreated runs, it restarts the preview if
		// the camera is open.
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// Drops frames that arrive during a decode or after a result.
		if (decoding || finished) {
			return;
		}
		// The size is read here, while the camera is known to be open, because the background
		// thread may run after closeCamera has released it.
		Camera.Size size = camera.getParameters().getPreviewSize();
		final int width = size.width;
		final int height = size.height;
		decoding = true;
		// 识别较耗时，放到后台线程，结果回到主线程处理
		new Thread() {
			@Override
			public void run() {
				final String text = decode(data, width, height);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Reset before either step; a failed decode asks for another frame, which
						// requestFrame skips once finished is set or the camera is closed.
						decoding = false;
						if (text != null) {
							handleResult(text);
						} else {
							requestFrame();
						}
					}
				});
			}
		}.start();
	}

	/**
	 * 识别一帧预览图（NV21 格式，亮度在前 width*height 字节）中的二维码。
	 * @return 二维码文字；没有识别到时为 null
	 */
	public String decode(byte[] data, int width, int height) {
		// Uses the whole frame as the crop area; false means the image is not mirrored
		// horizontally.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
				0, 0, width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// decodeWithState reuses the hints set in onCreate, and reset in finally clears
			// per-image state so the next frame starts fresh.
			Result result = reader.decodeWithState(bitmap);
			return result.getText();
		} catch (ReaderException e) {
			// No code found, or a code that cannot be read, gives null, so the caller requests
			// another frame.
			return null;
		} finally {
			reader.reset();
		}
	}

	/**
	 * 处理识别结果：网址用 WebActivity 打开并关闭扫描界面，其它文字显示出来。
	 */
	public void handleResult(String text) {
		finished = true;
		closeCamera();
		String lower = text.trim().toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", text.trim());
			startActivity(intent);
			finish();
		} else {
			// Non-web text stays on screen with the camera closed until the activity is left.
			hintText.setText(R.string.capture_result_title);
			resultText.setText(text);
		}
	}
}
