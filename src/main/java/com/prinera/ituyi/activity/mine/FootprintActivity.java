/*
 * Title-bar screen that overrides only the white bar background and the main title, adding no list
 * or data of its own.
 */
package com.prinera.ituyi.activity.mine;

import com.prinera.ituyi.R;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.utils.ResourceUtil;

public class FootprintActivity extends BaseTitleBarActivity {

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getMainTitle() {
        return "最近访客";
    }
}
