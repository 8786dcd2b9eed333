/*
 * Registers the main app's screens with the ARouter singleton. Each call binds one literal route
 * key under the app prefix to an activity class, with mine, drawer, editor, msg, map and opus
 * screens grouped by path segments. The order of calls in the method does not follow that
 * grouping, so related routes are scattered through the list. The keys are passed exactly as
 * written, including dots such as recycle.bin and account.bind.
 */
package com.prinono.util;

import com.prinera.ituyi.activity.ArticleDetailActivity;
import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.prinera.ituyi.activity.ArticleSettingActivity;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.activity.HomePageActivity;
import com.prinera.ituyi.activity.PreviewImageActivity;
import com.prinera.ituyi.activity.SplashActivity;
import com.prinera.ituyi.activity.drawer.AccountAndBindActivity;
import com.prinera.ituyi.activity.drawer.BindPhoneActivity;
import com.prinera.ituyi.activity.drawer.BlackListActivity;
import com.prinera.ituyi.activity.drawer.CollectionActivity;
import com.prinera.ituyi.activity.drawer.RecycleBinActivity;
import com.prinera.ituyi.activity.drawer.SettingActivity;
import com.prinera.ituyi.activity.drawer.UpdatePwdActivity;
import com.prinera.ituyi.activity.editor.ArticleEditorActivity;
import com.prinera.ituyi.activity.editor.ArticlePreviewActivity;
import com.prinera.ituyi.activity.editor.ArticlePreviewActivity_copy;
import com.prinera.ituyi.activity.editor.ArticleReleaseActivity;
import com.prinera.ituyi.activity.editor.EditorTextActivity;
import com.prinera.ituyi.activity.editor.TalkEditorActivity;
import com.prinera.ituyi.activity.home.SearchActivity;
import com.prinera.ituyi.activity.map.MapLocationActivity;
import com.prinera.ituyi.activity.map.SearchLocationActivity;
import com.prinera.ituyi.activity.mine.DraftActivity;
import com.prinera.ituyi.activity.mine.EditorUserInfoActivity;
import com.prinera.ituyi.activity.mine.FootprintActivity;
import com.prinera.ituyi.activity.mine.MyFansActivity;
import com.prinera.ituyi.activity.mine.MyFollowActivity;
import com.prinera.ituyi.activity.mine.ProfessionActivity;
import com.prinera.ituyi.activity.msg.MsgCommentsActivity;
import com.prinera.ituyi.activity.msg.MsgZanActivity;
import com.prinera.ituyi.activity.opus.OpusListCoverPreviewActivity;
import com.prinera.ituyi.activity.opus.OpusListDetailActivity;
import com.prinera.ituyi.activity.opus.OpusListIntroduceActivity;
import com.prinera.ituyi.activity.opus.OpusListSettingActivity;
import com.prinono.arouter.ARouter;
import com.prinono.arouter.IRouter;

public class ActivityUtilItuyi implements IRouter {
	/**
	 * Each line fetches the router again through getInstance() instead of keeping it in a local;
	 * the calls are otherwise independent of one another.
	 */
	@Override
	public void putActivity() {
		ARouter.getInstance().putActivity("app/preview", PreviewImageActivity.class);
		// Collection and recycle bin sit under app/mine/drawer, while the black list key is
		// app/drawer/black.list without the mine segment, and the settings screen from that same
		// drawer package uses app/mine/setting; each key is registered exactly in that form.
		ARouter.getInstance().putActivity("app/mine/drawer/collect", CollectionActivity.class);
		ARouter.getInstance().putActivity("app/mine/footprint", FootprintActivity.class);
		ARouter.getInstance().putActivity("app/mine/follow", MyFollowActivity.class);
		ARouter.getInstance().putActivity("app/article/setting", ArticleSettingActivity.class);
		ARouter.getInstance().putActivity("app/drawer/black.list", BlackListActivity.class);
		ARouter.getInstance().putActivity("app/mine/drawer/recycle.bin", RecycleBinActivity.class);
		ARouter.getInstance().putActivity("app/mine/account.bind", AccountAndBindActivity.class);
		ARouter.getInstance().putActivity("app/mine/setting", SettingActivity.class);
		ARouter.getInstance().putActivity("app/search", SearchActivity.class);
		ARouter.getInstance().putActivity("app/mine/editor", EditorUserInfoActivity.class);
		ARouter.getInstance().putActivity("app/mine/profession", ProfessionActivity.class);
		// The article detail and editor preview screens each have a second entry, detail_copy and
		// preview/copy, bound to their own _copy classes.
		ARouter.getInstance().putActivity("app/article/detail", ArticleDetailActivity.class);
		ARouter.getInstance().putActivity("app/home/page", HomePageActivity.class);
		// map.location is a single segment containing a dot; the location search screen hangs
		// below it as app/map.location/search.
		ARouter.getInstance().putActivity("app/map.location", MapLocationActivity.class);
		ARouter.getInstance().putActivity("app/editor/preview", ArticlePreviewActivity.class);
		ARouter.getInstance().putActivity("app/editor/release", ArticleReleaseActivity.class);
		ARouter.getInstance().putActivity("app/article/detail_copy", ArticleDetailActivity_copy.class);
		ARouter.getInstance().putActivity("app/editor/article", ArticleEditorActivity.class);
		ARouter.getInstance().putActivity("app/mine/account.update.pwd", UpdatePwdActivity.class);
		ARouter.getInstance().putActivity("app/msg/comments", MsgCommentsActivity.class);
		// Phone binding sits under app/mine/setting, although BindPhoneActivity lives in the
		// drawer package.
		ARouter.getInstance().putActivity("app/mine/setting/bind.phone", BindPhoneActivity.class);
		ARouter.getInstance().putActivity("app/editor/preview/copy", ArticlePreviewActivity_copy.class);
		ARouter.getInstance().putActivity("app/editor/talk", TalkEditorActivity.class);
		ARouter.getInstance().putActivity("app/map.location/search", SearchLocationActivity.class);
		// The opus detail key is app/opus/detail, while the three opus-list setting screens are
		// nested under app/mine/opus.list/setting.
		ARouter.getInstance().putActivity("app/opus/detail", OpusListDetailActivity.class);
		// This SplashActivity comes from the ituyi package and is unrelated to the graffiti splash
		// class of the same simple name.
		ARouter.getInstance().putActivity("app/splash", SplashActivity.class);
		ARouter.getInstance().putActivity("app/msg/zan", MsgZanActivity.class);
		// EditorTextActivity is registered as the paragraph editor, so the route name does not
		// follow the class name.
		ARouter.getInstance().putActivity("app/editor/paragraph", EditorTextActivity.class);
		ARouter.getInstance().putActivity("app/mine/draft", DraftActivity.class);
		ARouter.getInstance().putActivity("app/home", HomeActivity.class);
		ARouter.getInstance().putActivity("app/mine/fans", MyFansActivity.class);
		ARouter.getInstance().putActivity("app/mine/opus.list/setting", OpusListSettingActivity.class);
		// The cover preview and introduce editor are registered as children of the opus-list
		// setting path, one level below the key of OpusListSettingActivity.
		ARouter.getInstance().putActivity("app/mine/opus.list/setting/cover.preview", OpusListCoverPreviewActivity.class);
		ARouter.getInstance().putActivity("app/mine/opus.list/setting/editor.introduce", OpusListIntroduceActivity.class);
	}
}
