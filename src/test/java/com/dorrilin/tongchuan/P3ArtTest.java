package com.dorrilin.tongchuan;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class P3ArtTest {
	@Test
	public void art() throws Exception {
		String[][] tabs = { { "live_tab_button1", "直播", "#c62828" }, { "live_tab_button2", "互动", "#1565c0" },
				{ "live_tab_button3", "发言", "#2e7d32" }, { "live_tab_button4", "分享", "#ef6c00" } };
		for (String[] t : tabs)
			write(t[0], t[1], Color.parseColor(t[2]), 128, 80, 34);
		write("news_zhuanti_pic_d", "", android.graphics.Color.parseColor("#b0bec5"), 320, 160, 10);
		write("tile_delete", "×", Color.parseColor("#d32f2f"), 44, 44, 36);
		write("bm_icon5", "+", Color.parseColor("#9e9e9e"), 96, 96, 72);
		write("open_item_pic", "图片", Color.parseColor("#1565c0"), 72, 40, 22);
		write("open_item_audio", "录音", Color.parseColor("#2e7d32"), 72, 40, 22);
		write("open_item_video", "视频", Color.parseColor("#6a1b9a"), 72, 40, 22);
		write("live_list_voice", "▶ 语音", Color.parseColor("#607d8b"), 120, 48, 24);
		write("voice_on_1", "播放中", Color.parseColor("#2e7d32"), 120, 48, 24);
		write("voice_on_2", "播放中", Color.parseColor("#66bb6a"), 120, 48, 24);
	}

	static void write(String name, String text, int bg, int w, int h, int size) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(bg);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(Color.WHITE);
		p.setTextSize(size);
		p.setTextAlign(Paint.Align.CENTER);
		c.drawText(text, w / 2f, h / 2f - (p.descent() + p.ascent()) / 2, p);
		FileOutputStream out = new FileOutputStream("/work/main/src/main/res/drawable/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
