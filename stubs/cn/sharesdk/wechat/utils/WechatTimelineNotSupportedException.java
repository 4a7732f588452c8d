/* Stand-in for ShareSDK's WechatTimelineNotSupportedException: the share error when the WeChat client cannot post to Moments. */
package cn.sharesdk.wechat.utils;

public class WechatTimelineNotSupportedException extends Exception {
}
