/*
 * Sends one add-to-favourites request off the UI thread and reports the parsed reply to a
 * CollectInterface listener, calling onBegin before the request and onComplemte with the result
 * after it.
 */
package fenvatro.seltavio.tools;

import android.os.AsyncTask;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;

/**
 * @Description: 添加收藏
 * @FileName: CollectAsyTask.java
 */
public class CollectAsyTask extends AsyncTask<String, Integer, MsgBean> {
    private CollectInterface listener;

    public CollectAsyTask(CollectInterface listener) {
        this.listener = listener;
    }

    @Override
    protected MsgBean doInBackground(String... params) {
        String returnStr = "";
        // Expects six string arguments in the order UrlAddr.setCollect takes them; the third must
        // parse as an int, or parseInt throws.
        returnStr = HttpTookit.doGet(
                UrlAddr.setCollect(params[0], params[1], Integer.parseInt(params[2]), params[3], params[4],
                        params[5]), true);
        return Parse.ParseRegister(returnStr);
    }

    @Override
    protected void onPostExecute(MsgBean result) {
        listener.onComplemte(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onBegin();
    }

}
