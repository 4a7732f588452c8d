/*
 * Records microphone audio as a 16-bit mono PCM WAV file. prepare opens the AudioRecord and the
 * file and writes a header with zero lengths. start launches a thread that copies read buffers
 * into the file and counts the bytes. stop clears the recording flag, joins that thread, and
 * rewrites the header with the final byte count. The expected order is setOutputFile, prepare,
 * start, then stop or release. start refuses to run if prepare could not open the file or the
 * recorder is not initialized.
 */
package fenvatro.seltavio.tools;

import java.io.IOException;
import java.io.RandomAccessFile;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * 录音：用 AudioRecord 录 16 位单声道 PCM，写成 wav 文件，停止时补全文件头
 */
public class ExtAudioRecorder {
	private static final String TAG = "ExtAudioRecorder";
	/**
	 * 8000 Hz, one channel and 16 bits give 16000 bytes of audio per second.
	 */
	private static final int SAMPLE_RATE = 8000;
	private static final short CHANNELS = 1;
	private static final short BITS = 16;
	/** wav 文件头长度 */
	private static final int HEADER_SIZE = 44;

	private AudioRecord audioRecord;
	private RandomAccessFile writer;
	private String filePath;
	private int bufferSize;
	private int payloadSize;
	private volatile boolean recording;
	private Thread recordThread;

	/**
	 * @param compressed 只支持 false（不压缩的 wav）
	 */
	public static ExtAudioRecorder getInstanse(Boolean compressed) {
		// The argument is not read; every call returns a new, independent recorder.
		return new ExtAudioRecorder();
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	/**
	 * 打开录音设备和输出文件，先写入长度为 0 的文件头
	 */
	public void prepare() {
		// The buffer is at least 4096 bytes even when the platform minimum is smaller. For
		// example, a reported minimum of 640 becomes 4096.
		bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 4096);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		payloadSize = 0;
		try {
			writer = new RandomAccessFile(filePath, "rw");
			// Truncating first means an older, longer file at the same path cannot leave stale
			// bytes after the new recording.
			writer.setLength(0);
			writeHeader();
		} catch (IOException e) {
			Log.e(TAG, "prepare: " + filePath, e);
			// A null writer is the signal start checks before it will record.
			writer = null;
		}
	}

	public void start() {
		if (writer == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			Log.e(TAG, "start: recorder not prepared");
			return;
		}
		audioRecord.startRecording();
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				// The loop ends when stop clears the flag or a write fails. A read of zero or a
				// negative error code writes nothing, and the loop reads again.
				while (recording) {
					int read = audioRecord.read(buffer, 0, buffer.length);
					if (read > 0) {
						try {
							writer.write(buffer, 0, read);
							// Only bytes actually written are counted. writeHeader uses this total
							// for both length fields.
							payloadSize += read;
						} catch (IOException e) {
							Log.e(TAG, "write", e);
							recording = false;
						}
					}
				}
			}
		});
		recordThread.start();
	}

	/**
	 * 停止录音，写好文件头里的长度并关闭文件
	 */
	public void stop() {
		// With no thread (never started, or already stopped) this returns at once, so release may
		// follow stop without a second header write.
		if (recordThread == null) {
			return;
		}
		recording = false;
		try {
			// Joining before writeHeader ensures the reader thread has stopped writing and
			// payloadSize is final.
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		recordThread = null;
		audioRecord.stop();
		try {
			writeHeader();
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "stop", e);
		}
		writer = null;
	}

	public void release() {
		stop();
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	/** RIFF/WAVE 文件头，多字节数值为小端 */
	private void writeHeader() throws IOException {
		// Seeking to 0 lets the call from stop overwrite the placeholder header written by prepare
		// instead of appending a second one.
		writer.seek(0);
		writer.writeBytes("RIFF");
		// RandomAccessFile writes big-endian, so each value is byte-reversed to get the
		// little-endian layout WAV uses. The RIFF size counts everything after its own 8 bytes:
		// for one second, 44 - 8 + 16000 = 16036.
		writer.writeInt(Integer.reverseBytes(HEADER_SIZE - 8 + payloadSize));
		writer.writeBytes("WAVE");
		writer.writeBytes("fmt ");
		writer.writeInt(Integer.reverseBytes(16));
		// Format tag 1 is uncompressed PCM.
		writer.writeShort(Short.reverseBytes((short) 1));
		writer.writeShort(Short.reverseBytes(CHANNELS));
		writer.writeInt(Integer.reverseBytes(SAMPLE_RATE));
		// Byte rate is 8000 * 1 * 16 / 8 = 16000. The next field, block align, is 1 * 16 / 8 = 2
		// bytes per frame.
		writer.writeInt(Integer.reverseBytes(SAMPLE_RATE * CHANNELS * BITS / 8));
		writer.writeShort(Short.reverseBytes((short) (CHANNELS * BITS / 8)));
		writer.writeShort(Short.reverseBytes(BITS));
		writer.writeBytes("data");
		writer.writeInt(Integer.reverseBytes(payloadSize));
	}
}
