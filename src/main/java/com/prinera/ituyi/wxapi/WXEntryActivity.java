/*
 * Adds nothing of its own; all behaviour comes from the inherited WXCallbackActivity.
 */
package com.prinera.ituyi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
