/*
 * Opens CaptureActivity from the third item of the info-centre strip with camera permission
 * granted. It fires surfaceCreated on the preview holder's callbacks so the camera preview runs,
 * and reads the activity's private camera field. Frames are NV21 byte arrays drawn by the test: a
 * white image, optionally with a ZXing QR code in the middle, handed to the preview callback
 * through the camera shadow. A URL result must start WebActivity, finish the capture screen and
 * release the camera, plain text must be shown on screen, and a refused permission must show a
 * hint.
 */
package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.fenvatro.fragment.CaptureActivity;
import com.fenvatro.shanxi.basefragment.HorizontalListView;
import com.fenvatro.shanxi.news.activity.WebActivity;
import com.fenvatro.shanxi.right.activity.RightActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/** Scanning a QR code with CaptureActivity (camera frames from the test), opened from the info-centre strip. */
public class QrScanTest extends AppTestBase {
	/**
	 * Both fields are set by open() and used by frame and show, so every scanning test must call
	 * open() first.
	 */
	private CaptureActivity capture;
	private Camera camera;

	/** 信息中心功能条的“扫一扫”，相机开着，取景面已就绪 */
	private void open() throws Exception {
		// The permission is granted before the activity is built; the refused case denies it
		// instead.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		final RightActivity right = Robolectric.buildActivity(RightActivity.class).setup().get();
		final HorizontalListView strip = (HorizontalListView) right.findViewById(R.id.horizontalListView);
		// The strip needs at least three children before child 2 can be clicked.
		waitUntil(() -> strip.getAdapter() != null && strip.getChildCount() > 2);
		// The child view, position 2 and id 2 are passed, and the intent this starts is then used
		// to build CaptureActivity.
		strip.performItemClick(strip.getChildAt(2), 2, 2);
		capture = Robolectric.buildActivity(CaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.capture_preview);
		SurfaceHolder holder = preview.getHolder();
		// The fake holder's callbacks are called by hand; without this the preview is not running
		// and the isPreviewing check fails.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())
			c.surfaceCreated(holder);
		// The field named camera is read by reflection because the test needs that exact instance
		// to feed frames and to check that it was released.
		camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
	}

	/** 预览帧（NV21）：白底，中间是 text 的二维码 */
	private byte[] frame(String text) throws Exception {
		// The frame size is taken from the camera's preview size so it matches what the activity's
		// callback receives.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size Y plane followed by a half-size interleaved chroma plane, so the
		// length is width × height × 3/2; e.g. 640 × 480 gives 307200 + 153600 = 460800 bytes.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// Luma 0xff makes every pixel white, and the chroma bytes after the Y plane are set to
		// 128, the neutral value, so no colour is added.
		Arrays.fill(nv21, (byte) 0xff);
		Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
		if (text != null) {
			// The code is a square three quarters of the height, e.g. 360 for a 480-pixel height,
			// centred at left (640 − 360)/2 = 140 and top 60.
			int side = size.height * 3 / 4;
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			int left = (size.width - side) / 2, top = (size.height - side) / 2;
			// Only the Y plane is written, and set modules get luma 0, so the code appears black
			// on white.
			for (int y = 0; y < side; y++)
				for (int x = 0; x < side; x++)
					if (qr.get(x, y))
						nv21[(top + y) * size.width + left + x] = 0;
		}
		return nv21;
	}

	private void show(String text) throws Exception {
		// invokePreviewCallback delivers the frame to the preview callback the activity registered
		// on the camera.
		shadowOf(camera).invokePreviewCallback(frame(text));
	}

	@Test
	public void scannedAddressOpensInWebPage() throws Exception {
		open();
		// 没有二维码的帧：什么也不做，接着取帧
		show(null);
		waitUntil(() -> true);
		// A frame without a code must not start any activity.
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// 对准二维码：识别出网址
		final String address = server.host() + "/AppPage/page.aspx?title=app";
		// The frame is resent on every check until the capture screen finishes, so the test does
		// not depend on which frame gets decoded.
		waitUntil(() -> {
			show(address);
			return capture.isFinishing();
		});
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(address, web.getStringExtra("url"));
		// The camera must be released once a result leads to a web page.
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void scannedTextIsShown() throws Exception {
		open();
		// Same retry pattern: a non-URL result goes into capture_result, the hint changes to
		// 扫描结果：, and no activity is started.
		waitUntil(() -> {
			show("铜川新闻客户端 1.0");
			return "铜川新闻客户端 1.0".equals(((TextView) capture.findViewById(R.id.capture_result)).getText().toString());
		});
		assertEquals("扫描结果：", ((TextView) capture.findViewById(R.id.capture_hint)).getText().toString());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void cameraRefusedShowsHint() throws Exception {
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		// The activity is built without an intent, and the permission result is delivered by hand
		// with request code 1 and PERMISSION_DENIED.
		CaptureActivity refused = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		refused.onRequestPermissionsResult(1, new String[] { Manifest.permission.CAMERA },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("无法打开摄像头，请检查相机权限", ((TextView) refused.findViewById(R.id.capture_hint)).getText().toString());
	}
}
