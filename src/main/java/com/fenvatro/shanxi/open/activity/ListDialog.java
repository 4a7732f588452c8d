/*
 * Shows a borderless, full-width popup at the caller's x/y offsets from the top centre of the
 * screen, with four options. Each option reports a fixed position number and the dialog itself to
 * the caller's listener. The dialog does not dismiss itself on a choice; the listener gets the
 * dialog so it can do so.
 */
package com.fenvatro.shanxi.open.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class ListDialog extends Dialog implements View.OnClickListener{
    private ListDialog.OnClickListener listener ;
    /**
     * Window offsets applied in onCreate, measured from the top-centre gravity set there.
     */
    private int x,y;
    private String title[];
    
    public ListDialog(Context context,int x,int y,ListDialog.OnClickListener listener) {
        super(context,R.style.moreDialog);
        this.x=x;
        this.y=y;
        this.listener=listener;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_listdialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity=Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.width=WindowManager.LayoutParams.FILL_PARENT;
        lp.x=x;
        lp.y=y;
        // A dim amount of 0 leaves the screen behind the popup undimmed, and a touch outside
        // cancels it.
        lp.dimAmount=0.0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
        TextView good=(TextView)findViewById(R.id.good);
        TextView reply=(TextView)findViewById(R.id.reply);
        TextView share=(TextView)findViewById(R.id.share);
        TextView copy=(TextView)findViewById(R.id.copy);
        good.setOnClickListener(this);
        reply.setOnClickListener(this);
        share.setOnClickListener(this);
        copy.setOnClickListener(this);
    }
    
    /**
     * Positions are 1 for good, 2 for reply, 3 for share and 4 for copy.
     */
    public interface OnClickListener {
        public void onItemClick(int position,Dialog dialog);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap is ignored, and the dialog stays open.
        switch(v.getId()){
            case R.id.good:
                if(listener!=null)
                    listener.onItemClick(1, this);
                break;
            case R.id.reply:
                if(listener!=null)
                    listener.onItemClick(2, this);
                break;
            case R.id.share:
                if(listener!=null)
                    listener.onItemClick(3, this);
                break;
            case R.id.copy:
                if(listener!=null)
                    listener.onItemClick(4, this);
                break;
                default:
                    break;
        }
    }
}
