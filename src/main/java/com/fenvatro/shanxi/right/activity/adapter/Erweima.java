/*
 * Shows an image fetched from the URL in the "erweima" extra, with a caption from the
 * "erweimamingzi" extra, in a semi-transparent window. The window closes when the surrounding
 * layout is tapped. It is resized after the content view is set, and the image loads through the
 * shared ImageLoader instance.
 */
package com.fenvatro.shanxi.right.activity.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorrilin.tongchuan.R;

public class Erweima extends Activity {
    
    private ImageView erweima;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.erweima_layout);
        
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Height is 95% of the display, truncated, so a 1920-pixel-tall display gives 1824; width
        // is the full display width.
        lp.height = (int)(display.getHeight() * 0.95);
        lp.width = (int)(display.getWidth() * 1.0);
        lp.alpha = 0.85f;
        // Alpha 0.85 makes the window slightly see-through, and a dim amount of zero leaves
        // whatever is behind it undarkened.
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        
        TextView erweimamingzi = (TextView)this.findViewById(R.id.erweimamingiz);
        erweimamingzi.setText(R.string.erweimamingzi);
        
        TextView erwemamingzi = (TextView)this.findViewById(R.id.mingzi);
        erwemamingzi.setText(this.getIntent().getStringExtra("erweimamingzi"));
        
        erweima = (ImageView)this.findViewById(R.id.erweima_activity);
        String url = this.getIntent().getStringExtra("erweima");
        // Relies on the ImageLoader singleton having been initialised beforehand. The options
        // cache the image in memory and on disc, so reopening with the same URL can skip the
        // download.
        ImageLoader.getInstance().displayImage(
                        url,
                        erweima,
                        new DisplayImageOptions.Builder().cacheInMemory()
                        .cacheOnDisc().build());
        
        RelativeLayout xianxing = (RelativeLayout)this.findViewById(R.id.xianxingbuju);
        xianxing.setFocusableInTouchMode(true);
        xianxing.setFocusable(true);
        xianxing.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Erweima.this.finish();
            }
        });
    }
    
}
