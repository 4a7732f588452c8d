/* Stand-in for ShareSDK's WechatClientNotExistException: the share error when no WeChat client is available. */
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {
}
