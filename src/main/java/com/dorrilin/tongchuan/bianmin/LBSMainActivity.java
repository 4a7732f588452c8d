/*
 * Shows the LBS convenience screen, relying on the base activity for layout and setting only its
 * top-bar title.
 */
package com.dorrilin.tongchuan.bianmin;

import android.os.Bundle;

import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.dorrilin.tongchuan.R;

public class LBSMainActivity extends WithTopActivitys {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setTopTitle(R.string.Convenience5);
    }
}
