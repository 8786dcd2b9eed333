/*
 * Maps the graffiti module's route strings to its activity classes through the ARouter singleton,
 * one putActivity call per screen, when putActivity is invoked.
 */
package com.prinono.util;

import com.prinera.graffiti.activity.AboutActivity;
import com.prinera.graffiti.activity.ColorPickerActivity;
import com.prinera.graffiti.activity.DoodleMainActivity;
import com.prinera.graffiti.activity.GalleryActivity;
import com.prinera.graffiti.activity.HtmlActivity;
import com.prinera.graffiti.activity.MoreActivity;
import com.prinera.graffiti.activity.PaintPickerActivity;
import com.prinera.graffiti.activity.SplashActivity;
import com.prinono.arouter.ARouter;
import com.prinono.arouter.IRouter;

public class ActivityUtilGraffiti implements IRouter {
	@Override
	public void putActivity() {
		ARouter.getInstance().putActivity("graffiti/doodleMain", DoodleMainActivity.class);
		ARouter.getInstance().putActivity("graffiti/color", ColorPickerActivity.class);
		ARouter.getInstance().putActivity("graffiti/more", MoreActivity.class);
		// This SplashActivity is the graffiti package's class, distinct from the one
		// ActivityUtilItuyi registers as app/splash.
		ARouter.getInstance().putActivity("graffiti/splash", SplashActivity.class);
		// The help route is backed by HtmlActivity, so route names and class names do not always
		// match.
		ARouter.getInstance().putActivity("graffiti/help", HtmlActivity.class);
		ARouter.getInstance().putActivity("graffiti/paint", PaintPickerActivity.class);
		ARouter.getInstance().putActivity("graffiti/about", AboutActivity.class);
		ARouter.getInstance().putActivity("graffiti/gallery", GalleryActivity.class);
	}
}
