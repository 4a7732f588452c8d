/*
 * Callbacks a favourites task fires before its request and again with the parsed reply.
 */
package fenvatro.seltavio.tools;

import com.fenvatro.bean.MsgBean;

/**
 * @Description: 收藏接口
 * @FileName: CollectInterface.java
 */
public interface CollectInterface {
    public void onBegin();

    public void onComplemte(MsgBean result);
}
