/*
 * A row view with a title, an icon and a checkbox that acts as a bind or cancel switch. The row
 * layout is inflated into this LinearLayout once, at construction. Callers then set the text and
 * icon through initButton or the setters. The id, the check state and the listeners all live on
 * the checkbox.
 */
package fenvatro.seltavio.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrilin.tongchuan.R;

public class MyAccountButtonView extends LinearLayout {
    private TextView title;
    private CheckBox ck;
    private ImageView iv;

    /**
     * Used when the view is built from XML; inflates the child views like the other constructor.
     */
    public MyAccountButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyAccountButtonView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the inflated layout's own layout parameters are not applied; addView
        // then gives it this LinearLayout's defaults.
        View layout = layoutInflater.inflate(R.layout.accountbound_list_item,
                null);
        title = (TextView) layout.findViewById(R.id.list_titile);
        iv = (ImageView) layout.findViewById(R.id.left_image_);
        ck = (CheckBox) layout.findViewById(R.id.list_checkbox);
        // The checkbox does not toggle itself on click; its state changes through setCheck, and a
        // touch listener still receives the touches.
        ck.setClickable(false);
        addView(layout);
    }

    public void initButton(int i, int res) {
        title.setText(i);
        // The label is chosen from the check state at the moment of this call and is not updated
        // when that state changes later.
        if (ck.isChecked()) {
            ck.setText("取消");
        } else {
            ck.setText("绑定");
        }
        iv.setImageResource(res);

    }

    public void setonCheckList(CompoundButton.OnCheckedChangeListener l) {
        ck.setOnCheckedChangeListener(l);
    }

    public void setOnTouchList(OnTouchListener l) {
        ck.setOnTouchListener(l);
    }

    public void setText(String text) {
        title.setText(text);
    }

    public void setText(int res) {
        title.setText(res);
    }

    public void setCheckText(String text) {
        ck.setText(text);
    }

    public boolean IsCheck() {
        return ck.isChecked();
    }

    @Override
    public void setId(int id) {
        ck.setId(id);
    }

    @Override
    public int getId() {
        return ck.getId();
    }

    public void setCheck(boolean isCheck) {
        ck.setChecked(isCheck);
    }

}
