/*
 * Plays a recorded file whose path arrives in the "filepath" extra. A checkbox pauses and resumes
 * playback, and a frame animation runs while it plays; checked means paused. Playback starts on
 * every onResume and pauses in onPause. The completion callback and the checkbox listener share
 * isFinish, so reaching the end checks the box without issuing another pause.
 */
package com.fenvatro.shanxi.open.activity;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class RecoderPlayAcitivity extends WithTopActivitys {
    private MediaPlayer mediaPlayer;
    private CheckBox cb_play;
    private ImageView mImageView;
    private AnimationDrawable draw;
    /**
     * Set by the completion callback and cleared when playback restarts from the checkbox.
     */
    private boolean isFinish=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopView();
        // The player is prepared before draw is assigned. The completion listener reads draw only
        // when playback ends, after draw is set.
        initMedio();
        mImageView=(ImageView)findViewById(R.id.animation_view);
        mImageView.setBackgroundResource(R.anim.recoder_anmation);
        draw = (AnimationDrawable) mImageView.getBackground();
        cb_play=(CheckBox)findViewById(R.id.btn_play);
        cb_play.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Right after playback has completed, checking the box does not pause. Unchecking
                // it restarts from the player's current state.
                if(!isChecked){
                    isFinish=false;
                    draw.start();
                    mediaPlayer.start();
                }else if(!isFinish){
                    mediaPlayer.pause();
                    draw.stop();
                }
            }
        });
    }

    private void initTopView() {
        setBaseContent(R.layout.open_recoder_play_layout);
        setTopTitle("录音播放");
        initLeftButton(1);
        setOnLeftButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initMedio() {
        mediaPlayer=new MediaPlayer();
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("filepath"));
            // prepare() is synchronous, so the player is ready on return. If any step throws, the
            // trace is printed and the completion listener is never registered.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    draw.stop();
                    isFinish=true;
                    // Checking the box fires the change listener with isChecked true. isFinish is
                    // already true, so no pause is called.
                    cb_play.setChecked(true);
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mediaPlayer.pause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if(mediaPlayer==null){
            initMedio();
        }
        // On the first resume this starts the player created in onCreate. After onStop, a new
        // player is built from the same extra first.
        mediaPlayer.start();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // The player is released in onStop and set to null. A later onResume on the same
        // instance creates a new player.
        if(mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        
    }
}
