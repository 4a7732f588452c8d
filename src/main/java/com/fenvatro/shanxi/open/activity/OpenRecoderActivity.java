/*
 * Records audio while a button is held and returns the recording's path to the caller. A
 * touch-down starts the recorder into a new timestamp-named .wav file and starts a frame
 * animation. A touch-up stops and releases the recorder, keeps the file only for holds over one
 * second, and finishes the screen. The recorder instance, the file and the press time are shared
 * between the two touch cases, so each up relies on a matching down having run first.
 */
package com.fenvatro.shanxi.open.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvatro.config.Shanxi_Application;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import fenvatro.seltavio.tools.ExtAudioRecorder;

import java.io.File;

public class OpenRecoderActivity extends Activity {

    /**
     * Set on touch-down and compared on touch-up to measure how long the button was held.
     */
    private long clickDownTime;
    /**
     * File being recorded. It is set to null when the recording is discarded, and that null is how
     * ACTION_UP decides whether to return a result.
     */
    private File recorderFile;
    private AnimationDrawable draw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        windowDeploy();
        setContentView(R.layout.openrecoderlayout);
        final ExtAudioRecorder extAudioRecorder = ExtAudioRecorder.getInstanse(false);
        ImageView mImageView = (ImageView) findViewById(R.id.recoder_animation);
        mImageView.setBackgroundResource(R.anim.recoder_anmation);
        draw = (AnimationDrawable) mImageView.getBackground();
        final Button recoder = (Button) findViewById(R.id.recoder_btn);
        recoder.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking strips the pointer index, so multi-touch variants reduce to their base
                // actions. Only down and up do anything, and returning true keeps this button
                // receiving the whole gesture.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        clickDownTime = System.currentTimeMillis();
                        // The file is named from the current milliseconds, e.g. 1234567890123.wav,
                        // inside the directory path the application object supplies.
                        recorderFile = recordChat(extAudioRecorder, Shanxi_Application.getApplication().AdCachesdfg().getAbsolutePath(), String.valueOf((System.currentTimeMillis())) + ".wav");
                        recoder.setBackgroundResource(R.drawable.jump_btn_h);
                        draw.start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Holds of one second or less count as too short: the recording is
                        // stopped and its file deleted, and the screen closes with no result.
                        if (System.currentTimeMillis() - clickDownTime > 1000) {
                            stopRecord(extAudioRecorder);
                        } else {
                            stopRecord(extAudioRecorder);
                            recorderFile.delete();
                            recorderFile = null;
                            Shanxi_Application.getApplication().ShowToast("录音时间太短。");
                        }
                        recoder.setBackgroundResource(R.drawable.jump_btn);
                        draw.stop();
                        // Only kept recordings set a result, with the absolute path under
                        // "filePath". Otherwise the caller gets the default cancelled result.
                        if (recorderFile != null) {
                            Intent i=new Intent();
                            i.putExtra("filePath", recorderFile.getAbsolutePath());
                            setResult(RESULT_OK, i);
                        }
                        finish();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Creates the target directory when listing it yields null, which happens when it does not
     * exist or is not a directory. It then points the recorder at the file and calls
     * setOutputFile, prepare and start in that order. The returned File only names the path;
     * recording continues until stopRecord is called.
     */
    public static File recordChat(ExtAudioRecorder extAudioRecorder, String filePath, String audioName) {
        File file = null;
        File audioFile = new File(filePath);
        String[] fileNames = audioFile.list();
        if (fileNames == null) {
            audioFile.mkdirs();
        }
        file = new File(filePath + File.separator + audioName);
        extAudioRecorder.setOutputFile(filePath + File.separator + audioName);
        extAudioRecorder.prepare();
        extAudioRecorder.start();
        return file;
    }

    /**
     * 停止chat录音
     */
    public static void stopRecord(ExtAudioRecorder extAudioRecorder) {
        extAudioRecorder.stop();
        extAudioRecorder.release();
    }

    public void windowDeploy() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        // On a 1080-pixel-wide display the window becomes 864 pixels wide; the int cast drops any
        // fraction.
        lp.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        lp.alpha = 1.0f; // 设置本身透明度
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause, so the analytics library can time each visit to this
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
