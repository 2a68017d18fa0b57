/*
 * Stand-in for ShareSDK's OnekeyShare GUI (not served here): the look of the share dialog.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
