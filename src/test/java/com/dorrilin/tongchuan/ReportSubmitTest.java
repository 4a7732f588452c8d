package com.dorrilin.tongchuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.bean.OpenActivityBean;
import com.fenvatro.bean.StagBean;
import com.fenvatro.shanxi.member.activity.MyUserIconDialog;
import com.fenvatro.shanxi.news.activity.BaoLiaoActivity;
import com.fenvatro.shanxi.open.activity.Jubao;
import com.fenvatro.shanxi.open.activity.OpenActivity;
import com.fenvatro.shanxi.open.activity.OpenBangBanActivity;
import com.fenvatro.shanxi.open.activity.OpenRecoderActivity;
import com.fenvatro.shanxi.open.activity.OpenRecoderSureDialog;
import com.fenvatro.shanxi.open.activity.RecoderPlayAcitivity;
import com.fenvatro.shanxi.open.activity.ShowImgActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** 报料、求助和举报的提交：文字、照片、录音（WAV、保存/放弃、播放）、视频，以及表单检查。 */
@Config(qualifiers = "w360dp-h640dp")
public class ReportSubmitTest extends SectionsTestBase {

	/** 代替系统媒体库：把拍摄得到的 content:// 地址对到文件 */
	public static class Media extends ContentProvider {
		/**
		 * Set before a capture result is returned; every query answers with this path.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// One row with only the DATA column, whatever the uri, projection or selection.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.MediaColumns.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri reports video/mp4.
			return "video/mp4";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** 麦克风被读的次数（录音停止后不再增加） */
	static volatile int reads;

	@Before
	public void devices() {
		Robolectric.setupContentProvider(Media.class, "media");
		// 麦克风：每次录音读到一秒的声音（8000Hz、16 位，每次 1600 字节）
		final java.util.Map<Object, int[]> left = new java.util.IdentityHashMap<Object, int[]>();
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				synchronized (left) {
					// Every call is counted, including calls that return 0 once the budget is used
					// up.
					reads++;
					// A new record starts with 16000 bytes: one second at 8000 Hz and 2 bytes per
					// sample.
					int[] l = left.computeIfAbsent(record, r -> new int[] { 16000 });
					// Each call gives at most 1600 bytes and never more than is left: with size
					// 4096 the calls return 1600 ten times, then 0.
					int n = Math.min(Math.min(size, 1600), l[0]);
					for (int i = 0; i < n; i++)
						data[offset + i] = (byte) (i * 7);
					l[0] -= n;
					return n;
				}
			}
		});
	}

	@After
	public void noDevices() {
		// Removes the source so later tests do not read this microphone.
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void helpRequestWithPhotoRecordingAndVideo() throws Exception {
		login("test");
		final ShanxiFragmentActivity main = openSection("便民");
		selectTab(main, "132");
		main.findViewById(R.id.right_qiuzhu).performClick();
		OpenActivity open = follow(OpenActivity.class);
		assertTrue(texts(open.getWindow().getDecorView()).contains("我要求助"));
		((EditText) open.findViewById(R.id.open_qq_editText)).setText("12345678");
		((EditText) open.findViewById(R.id.open_right_editText)).setText("路口积水");
		((EditText) open.findViewById(R.id.open_bottom_edit)).setText("雨后长虹路口积水很深。");

		// 照片：选“拍照”，相机把照片写到指定的位置
		open.findViewById(R.id.open_image).performClick();
		// The first grid item in the picker dialog starts the camera.
		GridView ways = (GridView) shownDialog(MyUserIconDialog.class).findViewById(R.id.gv_part1);
		ways.performItemClick(ways.getChildAt(0), 0, 0);
		IntentForResult camera = shadowOf(open).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is asked to write to EXTRA_OUTPUT; the test writes a 64 by 48 blue JPEG to
		// that path itself.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The parent folder of the output path may not exist yet.
		photo.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(photo);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The result carries no data intent, so the photo must be taken from the output path
		// requested above.
		shadowOf(open).receiveResult(camera.intent, Activity.RESULT_OK, null);

		// 录音：按住一秒多，保存
		File recording = record(open);
		OpenRecoderSureDialog sure = shownDialog(OpenRecoderSureDialog.class);
		// The confirm dialog shows the file name with a leading slash.
		assertEquals("/" + recording.getName(), ((TextView) sure.findViewById(R.id.recoder_sure_name)).getText().toString());
		sure.findViewById(R.id.recoder_sure_ok).performClick();
		// Canonical WAV header: RIFF at 0, WAVE at 8, RIFF size at 4 and data size at 40; the data
		// size must equal the 16000 bytes the microphone gave, and the RIFF size the file length
		// minus its 8-byte id and size.
		byte[] wav = read(recording);
		assertEquals("RIFF", new String(wav, 0, 4, "ISO-8859-1"));
		assertEquals("WAVE", new String(wav, 8, 4, "ISO-8859-1"));
		assertEquals(16000, le32(wav, 40));
		assertEquals(wav.length - 8, le32(wav, 4));

		// 视频：摄像返回媒体库里的地址
		File video = new File(open.getExternalFilesDir(null), "clip.mp4");
		FileOutputStream v = new FileOutputStream(video);
		v.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		v.close();
		// The Media provider will answer the result uri with this path.
		Media.path = video.getAbsolutePath();
		open.findViewById(R.id.open_vidio).performClick();
		IntentForResult capture = shadowOf(open).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
		// The authority of this uri is media, so the app's query for it reaches Media.
		shadowOf(open).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/video/media/7")));

		ListView files = (ListView) open.findViewById(R.id.mylistView);
		// Attachments keep the order they were added in: photo type 0, recording 1, video 2.
		assertEquals(3, files.getCount());
		assertEquals(0, ((OpenActivityBean) files.getItemAtPosition(0)).getType());
		assertEquals(1, ((OpenActivityBean) files.getItemAtPosition(1)).getType());
		assertEquals(2, ((OpenActivityBean) files.getItemAtPosition(2)).getType());

		// 点照片看大图，点录音播放
		files.performItemClick(files.getChildAt(0), 0, 0);
		Intent show = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowImgActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(photo.getAbsolutePath(), show.getStringExtra("filepath"));
		Robolectric.buildActivity(ShowImgActivity.class, show).setup();
		files.performItemClick(files.getChildAt(1), 1, 1);
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(recording.getAbsolutePath(), play.getStringExtra("filepath"));
		// MediaInfo(1000, 0) gives the recording's path a 1000 ms clip with no preparation delay,
		// which ShadowMediaPlayer needs before it can prepare that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		RecoderPlayAcitivity player = Robolectric.buildActivity(RecoderPlayAcitivity.class, play).setup().get();
		// mediaPlayer is private, so it is read by reflection to check that playback is under way
		// once setup() returns.
		Field f = RecoderPlayAcitivity.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		assertTrue(((MediaPlayer) f.get(player)).isPlaying());

		// 提交：三个文件先上传，再带着地址提交报料
		int uploads = server.uploads().size();
		findText(open.getWindow().getDecorView(), "提交").performClick();
		waitUntil(() -> source("路口积水") != null);
		JsonObject added = source("路口积水");
		assertEquals(uploads + 3, server.uploads().size());
		assertEquals("1", added.get("sourcetype").getAsString());
		assertEquals("12345678", added.get("phone").getAsString());
		assertEquals("雨后长虹路口积水很深。", added.get("details").getAsString());
		// Each stored field holds an uploaded address: the photo under /upload/ ending in .jpg,
		// the recording and the video ending in their file names.
		assertTrue(added.get("images").getAsString().contains("/upload/") && added.get("images").getAsString().endsWith(".jpg"));
		assertTrue(added.get("audios").getAsString().endsWith(recording.getName()));
		assertTrue(added.get("videos").getAsString().endsWith("clip.mp4"));
		waitUntil(() -> open.isFinishing());
		assertEquals("提交成功，感谢您的参与", toast());
	}

	@Test
	public void formChecksDiscardedRecordingAndOtherEntries() throws Exception {
		login("test");
		int sources = server.table("sources").size();
		// Starting the form directly with provideway 2 makes it the tip-off form used below.
		Intent start = new Intent(app, OpenActivity.class).putExtra("title", "我要报料").putExtra("provideway", 2);
		OpenActivity open = Robolectric.buildActivity(OpenActivity.class, start).setup().get();
		View submit = findText(open.getWindow().getDecorView(), "提交");

		// 必填项按 QQ、标题、内容的顺序检查，缺哪项提示哪项
		submit.performClick();
		assertEquals("您还没有填写qq", toast());
		((EditText) open.findViewById(R.id.open_qq_editText)).setText("87654321");
		submit.performClick();
		assertEquals("您还没有填写标题", toast());
		// A missing title also moves focus to the title box.
		assertTrue(open.findViewById(R.id.open_right_editText).hasFocus());
		((EditText) open.findViewById(R.id.open_right_editText)).setText("   ");
		submit.performClick();
		assertEquals("您还没有填写标题", toast());
		((EditText) open.findViewById(R.id.open_right_editText)).setText("雨后彩虹又出现了");
		submit.performClick();
		assertEquals("您还没有内容", toast());
		// None of the refused submits reached the sources table.
		assertEquals(sources, server.table("sources").size());

		// 录音太短会提示，录音删掉、不交回报料页（不弹确认框）；放弃的录音被删掉，不加进附件
		int dialogs = ShadowDialog.getShownDialogs().size();
		// Counting files in app.AdCachesdfg() before and after shows the short recording left no
		// file behind.
		int recordings = app.AdCachesdfg().list().length;
		// 200 ms is too short: the recorder finishes without a result intent, so recordFor returns
		// null.
		assertNull(recordFor(open, 200));
		assertEquals("录音时间太短。", toast());
		assertEquals(recordings, app.AdCachesdfg().list().length);
		// reads is sampled and settle() runs; an unchanged count shows the microphone is no longer
		// being read.
		int stopped = reads;
		settle();
		assertEquals(stopped, reads);
		// No new dialog means no confirm box appeared for the short recording.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		File discarded = record(open);
		assertTrue(discarded.exists());
		shownDialog(OpenRecoderSureDialog.class).findViewById(R.id.recoder_sure_cancel).performClick();
		// Cancel deletes the recording file, and the attachment list stays empty.
		assertFalse(discarded.exists());
		ListView files = (ListView) open.findViewById(R.id.mylistView);
		assertEquals(0, files.getCount());

		// 保存的录音可以在附件里删掉
		record(open);
		shownDialog(OpenRecoderSureDialog.class).findViewById(R.id.recoder_sure_ok).performClick();
		assertEquals(1, files.getCount());
		// settle() runs before the row view is reached, since ListView creates child views only
		// during layout.
		settle();
		// right_button on the attachment row removes that attachment.
		files.getChildAt(0).findViewById(R.id.right_button).performClick();
		assertEquals(0, files.getCount());

		// 只有文字的报料（报料，provideway 2）出现在报料列表里
		((EditText) open.findViewById(R.id.open_bottom_edit)).setText("傍晚新区上空又见彩虹。");
		submit.performClick();
		waitUntil(() -> source("雨后彩虹又出现了") != null);
		// provideway 2 is stored as sourcetype 2.
		assertEquals("2", source("雨后彩虹又出现了").get("sourcetype").getAsString());
		// baoliao 2 opens the tip-off list, where the new entry must show as a StagBean with its
		// title.
		final BaoLiaoActivity list = Robolectric.buildActivity(BaoLiaoActivity.class,
				new Intent(app, BaoLiaoActivity.class).putExtra("baoliao", 2)).setup().get();
		waitUntil(() -> listWith(list.getWindow().getDecorView(),
				o -> o instanceof StagBean && ((StagBean) o).getTitle().equals("雨后彩虹又出现了")) != null);
		// The list's add button opens the same form again with provideway 2.
		findText(list.getWindow().getDecorView(), "我要爆料").performClick();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(OpenActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(2, again.getIntExtra("provideway", 0));

		// 举报：从举报列表的“我要举报”进入，提交后出现在举报列表
		final Jubao reports = Robolectric.buildActivity(Jubao.class, new Intent(app, Jubao.class)).setup().get();
		findText(reports.getWindow().getDecorView(), "我要举报").performClick();
		OpenBangBanActivity report = follow(OpenBangBanActivity.class);
		((EditText) report.findViewById(R.id.open_qq_editText)).setText("13800000001");
		((EditText) report.findViewById(R.id.open_right_editText)).setText("举报：占道堆放建材");
		((EditText) report.findViewById(R.id.open_bottom_edit)).setText("华原路人行道堆满建材。");
		findText(report.getWindow().getDecorView(), "提交").performClick();
		waitUntil(() -> source("举报：占道堆放建材") != null);
		// The complaint is stored with sourcetype 1, the same as the help request.
		assertEquals("1", source("举报：占道堆放建材").get("sourcetype").getAsString());
	}

	/** 在报料页点“录音”，按住一秒多再松开，把录音界面的结果交回报料页 */
	private File record(OpenActivity open) throws Exception {
		return recordFor(open, 1200);
	}

	/**
	 * Holds the recorder button down for millis of real time and hands the recorder's result back
	 * to open the way onActivityResult would; returns the file named by filePath, or null when the
	 * recorder gave no result intent.
	 */
	private File recordFor(OpenActivity open, final long millis) throws Exception {
		open.findViewById(R.id.open_record).performClick();
		IntentForResult request = shadowOf(open).getNextStartedActivityForResult();
		// The recorder screen is built from the intent open asked to start for a result.
		ActivityController<OpenRecoderActivity> c = Robolectric.buildActivity(OpenRecoderActivity.class, request.intent).setup();
		View button = c.get().findViewById(R.id.recoder_btn);
		long t = SystemClock.uptimeMillis();
		// Down and up use the same event times; the hold length comes from the real wait between
		// them.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		final long end = System.currentTimeMillis() + millis;
		waitUntil(() -> System.currentTimeMillis() > end);
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
		// Releasing the button must finish the recorder screen, whether the recording was kept or
		// too short.
		assertTrue(c.get().isFinishing());
		Intent result = shadowOf(c.get()).getResultIntent();
		// The result code and intent, even a null intent, are passed back so open sees both kept
		// and refused recordings.
		shadowOf(open).receiveResult(request.intent, shadowOf(c.get()).getResultCode(), result);
		return result == null ? null : new File(result.getStringExtra("filePath"));
	}

	/**
	 * Returns the first stored source with this title, or null when none has it, reading under
	 * server.lock() like the other table reads.
	 */
	private static JsonObject source(String title) {
		synchronized (server.lock()) {
			for (JsonElement e : server.table("sources"))
				if (e.getAsJsonObject().get("title").getAsString().equals(title))
					return e.getAsJsonObject();
		}
		return null;
	}

	/**
	 * Reads the whole file into one array; the length is cast to int, which holds for these small
	 * files.
	 */
	private static byte[] read(File file) throws Exception {
		RandomAccessFile r = new RandomAccessFile(file, "r");
		byte[] b = new byte[(int) r.length()];
		r.readFully(b);
		r.close();
		return b;
	}

	/**
	 * Little-endian 32-bit read; & 0xff stops sign extension, so bytes 80 3E 00 00 give 0x3E80,
	 * which is 16000.
	 */
	private static int le32(byte[] b, int at) {
		return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
	}
}
