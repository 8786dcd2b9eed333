// Stands in for Umeng share's WXCallbackActivity (com.umeng.socialize, not served here): the screen
// WeChat returns to. No WeChat is linked here, so there is nothing to handle and it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
