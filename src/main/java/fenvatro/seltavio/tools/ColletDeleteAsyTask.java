/*
 * Deletes a favourite off the UI thread, calling the listener's onBegin before the request and
 * onComplemte with the parsed MsgBean after it, both on the UI thread.
 */
package fenvatro.seltavio.tools;

import android.os.AsyncTask;

import com.fenvatro.bean.MsgBean;
import com.fenvatro.util.HttpTookit;
import com.fenvatro.util.Parse;
import com.fenvatro.util.UrlAddr;

public class ColletDeleteAsyTask extends AsyncTask<String, Integer, MsgBean> {
    private CollectInterface listener;

    public ColletDeleteAsyTask() {
    }

    public ColletDeleteAsyTask(CollectInterface listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(MsgBean result) {
        listener.onComplemte(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onBegin();

    }

    @Override
    protected MsgBean doInBackground(String... params) {
        String returnStr = "";
        // Needs four string arguments, passed in order to UrlAddr.DeleteCollection; the reply goes
        // through the same parser as the add task.
        returnStr = HttpTookit.doGet(
                UrlAddr.DeleteCollection(params[0], params[1], params[2],
                        params[3]), true);
        return Parse.ParseRegister(returnStr);
    }
}
