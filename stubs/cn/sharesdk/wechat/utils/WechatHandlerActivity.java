/* Stand-in for ShareSDK's WechatHandlerActivity, the screen WeChat returns to after a share: there is no WeChat
 * client here, so it has nothing to hand back and closes at once. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
