/*
 * Checks the WAV file that ExtAudioRecorder writes in uncompressed mode. The test feeds a known
 * byte pattern through Robolectric's ShadowAudioRecord source. It then starts the recorder and
 * polls until the file holds the header and all samples, or until 5 seconds pass. After stopping
 * and releasing, it checks every field of the 44-byte header and then the sample bytes.
 */
package fenvatro.seltavio.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

/** getInstanse(false) 录下的 wav：44 字节 RIFF 头（8000Hz 16 位单声道 PCM，长度在停止时补全），其后是录到的样本 */
@RunWith(RobolectricTestRunner.class)
public class ExtAudioRecorderTest {
	/**
	 * Filled with i * 7 cut to a byte, so values wrap, e.g. i = 40 gives 280, stored as 24.
	 */
	private final byte[] samples = new byte[1000];

	@After
	public void clearSource() {
		ShadowAudioRecord.clearSource();
	}

	@Test
	public void writesWavHeaderAndSamples() throws Exception {
		for (int i = 0; i < samples.length; i++)
			samples[i] = (byte) (i * 7);
		// 麦克风先给出这 1000 字节，之后没有声音
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// Counts how many bytes of samples earlier reads have already handed out, so each read
			// continues where the last one stopped.
			int sent;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				int n = Math.min(size, samples.length - sent);
				System.arraycopy(samples, sent, data, offset, n);
				sent += n;
				// Once all 1000 bytes are sent, every read returns 0; yielding gives the other
				// threads a turn while the recorder keeps polling an empty source.
				if (n == 0)
					Thread.yield();
				return n;
			}
		});
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.wav");
		ExtAudioRecorder recorder = ExtAudioRecorder.getInstanse(false);
		recorder.setOutputFile(file.getPath());
		recorder.prepare();
		recorder.start();
		long end = System.currentTimeMillis() + 5000;
		// Stopping before the file reaches 44 + 1000 bytes would lose samples, so the loop waits
		// for that size, but no longer than the 5-second deadline.
		while (file.length() < 44 + samples.length && System.currentTimeMillis() < end)
			Thread.sleep(10);
		recorder.stop();
		recorder.release();

		byte[] wav = Files.readAllBytes(file.toPath());
		assertEquals(44 + samples.length, wav.length);
		ByteBuffer h = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4, "ASCII"));
		// RIFF chunk size is the file length minus the 8 bytes of "RIFF" and the size field: 1044
		// - 8 = 1036 = 36 + 1000.
		assertEquals(36 + samples.length, h.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8, "ASCII"));
		assertEquals(16, h.getInt(16));
		assertEquals(1, h.getShort(20)); // PCM
		assertEquals(1, h.getShort(22)); // 单声道
		assertEquals(8000, h.getInt(24));
		// 8000 samples/s × 1 channel × 2 bytes per sample = 16000.
		assertEquals(16000, h.getInt(28)); // 每秒字节数
		// Block align: 1 channel × 16 bits / 8 = 2 bytes per frame.
		assertEquals(2, h.getShort(32));
		assertEquals(16, h.getShort(34));
		assertEquals("data", new String(wav, 36, 4, "ASCII"));
		assertEquals(samples.length, h.getInt(40));
		assertArrayEquals(samples, Arrays.copyOfRange(wav, 44, wav.length));
	}
}
