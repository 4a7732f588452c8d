/*
 * Wraps two private SharedPreferences files, each holding one boolean flag, with a put and a get
 * method per flag. Puts write at once with commit, and gets fall back to a default when the flag
 * was never stored.
 */
package com.dorrilin.tongchuan;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {
    private Context context;
    
    public MySharedPreference(Context context) {
        this.context = context;
    }
    /**
     * 存放数据
     */
    public void putData(boolean is) {
        // 获得sharepre
        SharedPreferences sharedPreferences = context.getSharedPreferences("shifoudakai", Context.MODE_PRIVATE);
        // 获得编辑器
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 以名值对的形式锁定值
        editor.putBoolean("is", is);

        // 提交存放的数据
        editor.commit();
    }
    
    /**
     * 取数据
     */
    public boolean getData() {
        // With nothing stored yet, this flag reads as true, so the first call returns true.
        SharedPreferences sharedPreferences = context.getSharedPreferences("shifoudakai", Context.MODE_PRIVATE);
        // 取出值

        boolean is = sharedPreferences.getBoolean("is", true);
        return is;
    }
    
    public void putIsWangDian(boolean is) {
        // 获得sharepre
        SharedPreferences sharedPreferences = context.getSharedPreferences("iswangdian", Context.MODE_PRIVATE);
        // 获得编辑器
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // 以名值对的形式锁定值
        editor.putBoolean("iswangdian", is);

        // 提交存放的数据
        editor.commit();
    }
    
    public boolean getIsWangDian() {
        // Unlike getData, an unset flag here reads as false.
        SharedPreferences sharedPreferences = context.getSharedPreferences("iswangdian", Context.MODE_PRIVATE);
        // 取出值
        boolean is = sharedPreferences.getBoolean("iswangdian", false);
        return is;
    }
}
