/*
 * Lets the user choose which news columns under one parent category are shown. The top grid holds
 * the chosen columns and the bottom grid the rest, each backed by a list of CategoryBean.
 * onResume() loads both lists through getDate(), which posts message 1 to the handler so that
 * initView() rebuilds the grids from them. A tap moves an item to the other grid with a short
 * floating animation and then moves its bean between the lists, while dragging in the top grid
 * reorders TopList. Backing() and the search button write both lists back through DBManager before
 * leaving.
 */
package com.fenvatro.shanxi.news.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.fenvatro.Enum.CategoryEnum;
import com.fenvatro.bean.CategoryBean;
import com.fenvatro.db.DBManager;
import com.fenvatro.shanxi.baseactivity.WithTopActivitys;
import com.seltavio.android.views.DraggableGridView;
import com.seltavio.android.views.MyTextView;
import com.seltavio.android.views.OnRearrangeListener;
import com.dorrilin.tongchuan.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 订制栏目
 */
public class NewsAddLableActivity extends WithTopActivitys implements
        OnClickListener {

    Display display;
    /**
     * Parent category id from the "superId" extra, 0 when absent; it selects which rows
     * getTypeList() loads and, with CategoryEnum.get(superId).value(), where saveLists() writes
     * them.
     */
    private int superId;
    // Set once the lists have been loaded, so later resumes keep the unsaved changes; cleared
    // when the hot search screen is opened.
    private boolean loaded;
    // 上方栏目
    ArrayList<CategoryBean> TopList = new ArrayList<CategoryBean>();
    // 下方栏目
    ArrayList<CategoryBean> BottomList = new ArrayList<CategoryBean>();
    /**
     * The handlers below change a grid's children and its list together, so that child i of each
     * grid shows bean i of its list once a move has finished.
     */
    DraggableGridView top_GridView;
    DraggableGridView bottom_GridView;
    private TranslateAnimation translateAnimation;
    /**
     * Floating copy that carries a tapped item across the overlay; a new one is made for each tap
     * and it is removed and set to null 200 ms later.
     */
    private MyTextView w_tv;
    private LinearLayout ll_for_animation;
    private TextView search;
    /**
     * Created during construction, so it runs on the main thread; message 1 rebuilds the grids,
     * and the delayed steps of each move are posted here too.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initView();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The column lists are not loaded here. onResume() loads them from the database the first
     * time the screen is shown and on the return from the hot search screen.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContent(R.layout.mybookedlabel);
        setTopTitle("订制栏目");
        initLeftButton(1);
        setOnLeftButtonClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Backing();
            }
        });
        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(this);
        // The search entry is shown only when the "isnews" extra is true.
        if (getIntent().getBooleanExtra("isnews", false)) {
            search.setVisibility(View.VISIBLE);
        } else {
            search.setVisibility(View.GONE);
        }
        display = getWindowManager().getDefaultDisplay();

        top_GridView = (DraggableGridView) findViewById(R.id.mybookedlabel);
        bottom_GridView = (DraggableGridView) findViewById(R.id.locallabel);
        ll_for_animation = (LinearLayout) findViewById(R.id.fortopview);

        // The overlay that carries the moving copy stays hidden until an item is tapped.
        ll_for_animation.setVisibility(View.GONE);

        superId = getIntent().getIntExtra("superId", 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through Backing() so the lists are saved as they stand, and the event
        // is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Backing();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Saves both lists, then reports RESULT_OK.
     */
    public void Backing() {
        // Saving before finish() means the next visit reads the new choice and order from the
        // database.
        saveLists();
        setResult(RESULT_OK);

        finish();

    }

    /**
     * Writes the top list, then the bottom list, under the category of superId. The order of each
     * list is kept as the grids show it.
     */
    private void saveLists() {
        // The top call passes six arguments and the bottom call seven, so the two lists go through
        // different overloads of insertLabelType.
        DBManager.insertLabelType(TopList, CategoryEnum.get(superId).value(),
                superId, true, true, false);
        DBManager.insertLabelType(BottomList,
                CategoryEnum.get(superId).value(), superId, false, false,
                false, true);
    }

    /**
     * 获取数据
     */
    private void getDate() {
        // Both queries run on the calling thread, which is the main thread when called from
        // onResume(); initView() turns a null list into an empty one.
        TopList = DBManager.getTypeList(true, superId);
        BottomList = DBManager.getTypeList(false, superId);
        // Building the grids is deferred through the handler rather than called directly, so it
        // runs after onResume() has returned.
        handler.sendEmptyMessage(1);
    }

    /**
     * 填充控件，初始化事件
     */
    private void initView() {
        if (TopList == null) {
            TopList = new ArrayList<CategoryBean>();
        }
        if (BottomList == null) {
            BottomList = new ArrayList<CategoryBean>();
        }
        // Clearing first lets initView() run again after the hot search screen without doubling
        // the items.
        top_GridView.removeAllViews();
        bottom_GridView.removeAllViews();
        final int color = getResources().getColor(R.color.skin_color);
        for (int i = 0; i < TopList.size(); i++) {
            MyTextView tv = new MyTextView(NewsAddLableActivity.this);
            tv.setText(TopList.get(i).getCategoryname());
            // The first top item gets its own frame and, by the position check in the click
            // handler, cannot be tapped down to the bottom grid.
            if (i == 0) {
                tv.setBackgroundResource(R.drawable.lmdz_kuang1);
            }
            tv.setTextColor(color);
            top_GridView.addView(tv);
        }

        // 给上方的文本添加点击事件
        top_GridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                if (position == 0) {
                    return;
                }
                // The copy starts at the tapped cell and slides to the bottom grid's last point,
                // shifted by that grid's top offset. For example, a tap at (200, 40), a last
                // bottom point of (0, 120) and a bottom top of 300 give a move of (-200, 380).
                ll_for_animation.setVisibility(View.VISIBLE);
                w_tv = new MyTextView(NewsAddLableActivity.this);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                final Point current = top_GridView.getPoint(position);
                lp.setMargins(current.x, current.y, 0, 0);
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                w_tv.setLayoutParams(lp);
                ll_for_animation.addView(w_tv);
                Point p = bottom_GridView.getLastPoint();
                translateAnimation = new TranslateAnimation(0, p.x - current.x,
                        0, p.y + bottom_GridView.getTop() - current.y);
                translateAnimation.setDuration(300);
                w_tv.startAnimation(translateAnimation);
                // The cell is removed at 100 ms while the 300 ms animation still runs. At 200 ms
                // the overlay is cleared, a cell is appended to the bottom grid and the bean moves
                // to the end of BottomList. TopList is changed only in that second step, so
                // TopList.get(position) still returns the tapped bean there.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        top_GridView.removeViewAt(position);
                    }
                }, 100);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ll_for_animation.removeView(w_tv);
                        ll_for_animation.setVisibility(View.GONE);
                        w_tv = null;
                        MyTextView myTv = new MyTextView(
                                NewsAddLableActivity.this, TopList.get(
                                position).getCategoryname());
                        bottom_GridView.addView(myTv);
                        BottomList.add(TopList.get(position));
                        TopList.remove(position);
                    }
                }, 200);

            }
        });

        top_GridView.setOnRearrangeListener(new OnRearrangeListener() {

            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                // For example, oldIndex 1 and newIndex 3 on [A,B,C,D] first remove B, giving
                // [A,C,D], then insert it at 3, giving [A,C,D,B].
                CategoryBean lt = TopList.get(oldIndex);
                TopList.remove(oldIndex);
                TopList.add(newIndex, lt);

            }
        });

        // 创建添加文本
        for (int i = 0; i < BottomList.size(); i++) {
            MyTextView tv = new MyTextView(this);
            tv.setText(BottomList.get(i).getCategoryname());
            bottom_GridView.addView(tv);
        }
        bottom_GridView.setCanDragable(false);

        bottom_GridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                ll_for_animation.setVisibility(View.VISIBLE);
                w_tv = new MyTextView(NewsAddLableActivity.this);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                final Point current = bottom_GridView.getPoint(position);
                final int left = current.x;
                // Here the bottom grid's top offset is added to the start point instead, because
                // the copy starts in the bottom grid and ends at the top grid's last point, which
                // is used unshifted.
                final int top = bottom_GridView.getTop() + current.y;
                lp.setMargins(left, top, 0, 0);
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                w_tv.setLayoutParams(lp);
                ll_for_animation.addView(w_tv);
                Point p = top_GridView.getLastPoint();
                translateAnimation = new TranslateAnimation(0, p.x - left,
                        0, p.y - top);
                translateAnimation.setDuration(300);
                w_tv.startAnimation(translateAnimation);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Same timing as a move down: the cell goes at 100 ms, and the list
                        // changes at 200 ms after the bean has been read at position.
                        bottom_GridView.removeViewAt(position);
                    }
                }, 100);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ll_for_animation.removeView(w_tv);
                        ll_for_animation.setVisibility(View.GONE);
                        w_tv = null;
                        MyTextView myTv = new MyTextView(
                                NewsAddLableActivity.this, BottomList.get(
                                position).getCategoryname());
                        // Items moved up take the skin colour so they match the cells built from
                        // TopList; the bean is appended to the end of TopList.
                        myTv.setTextColor(getResources().getColor(R.color.skin_color));
                        top_GridView.addView(myTv);
                        TopList.add(BottomList.get(position));
                        BottomList.remove(position);
                    }
                }, 200);

            }
        });

        bottom_GridView.setOnRearrangeListener(new OnRearrangeListener() {

            @Override
            public void onRearrange(int oldIndex, int newIndex) {
                CategoryBean lt = BottomList.get(oldIndex);
                BottomList.remove(oldIndex);
                BottomList.add(newIndex, lt);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here builds the grids from the database the first time the screen is shown and
        // after the hot search screen.
        if (!loaded) {
            loaded = true;
            getDate();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The hot search screen adds and removes hot-word rows in the same table, so the lists
        // are written first and loaded again from the table when this screen resumes.
        saveLists();
        loaded = false;
        startActivityForResult(new Intent(this, Activity_HotSearch.class), 19);
    }

}
