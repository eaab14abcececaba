/*
 * Plain stand-in for ShareSDK, a social sharing service: the place an article was shared to, here
 * always Android's own share sheet.
 */
package cn.sharesdk.framework;

public class Platform {
}
