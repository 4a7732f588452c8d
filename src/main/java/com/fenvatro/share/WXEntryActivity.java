/*
 * An activity whose behaviour comes entirely from WechatHandlerActivity.
 */
package com.fenvatro.share;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {}
