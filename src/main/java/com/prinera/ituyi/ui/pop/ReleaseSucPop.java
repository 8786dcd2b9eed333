/*
 * Bottom popup offering follow-up actions on one Article. One button routes to the article
 * settings screen with the article in a Bundle, one opens OpusMoveToPop to move the article into
 * another list, four share buttons only show a tip, and a close button dismisses. onCreate binds
 * the views, attaches the single shared click listener and then applies the isShow flag, so
 * setShowLayout must be called before the popup is first created. Dismissal is reported to an
 * optional IReleaseSucObserver.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prinera.ituyi.R;
import com.prinono.arouter.ARouter;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.PhoneMode;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

public class ReleaseSucPop extends BaseBottomPopupView {

    /**
     * Kept alongside getContext() because the click handlers use it to build the nested popup and
     * to send the broadcast.
     */
    private Context context;
    private Article article;
    private LinearLayout mShowLayout;
    private LinearLayout mSetting;
    private LinearLayout mAdd;
    private LinearLayout shareF;
    private LinearLayout shareW;
    private LinearLayout shareP;
    private LinearLayout shareC;
    private RelativeLayout mClose;
    /**
     * Defaults to true, so the middle section stays visible unless setShowLayout(false) runs
     * before setData reads the flag in onCreate.
     */
    private boolean isShow = true;

    private IReleaseSucObserver observer;
    public interface IReleaseSucObserver{
        void onDismiss();
    }
    public void setObserver(IReleaseSucObserver observer) {
        this.observer = observer;
    }

    public ReleaseSucPop(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor sets article, and the settings and add-to-list buttons read it, so a
     * popup built with the one-argument constructor needs neither button to be tapped.
     */
    public ReleaseSucPop(@NonNull Context context,Article article) {
        super(context);
        this.context = context;
        this.article = article;
    }

    public void setShowLayout(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initViews();
        initEvent();
        setData();
    }

    private void initViews() {
        mClose = findViewById(R.id.pop_release_suc_close);
        mShowLayout = findViewById(R.id.pop_release_suc_show_layout);
        mSetting = findViewById(R.id.pop_release_suc_opus_setting);
        mAdd = findViewById(R.id.pop_release_suc_add_to_opus_list);
        shareF = findViewById(R.id.pop_release_suc_share_friend_circle);
        shareW = findViewById(R.id.pop_release_suc_share_we_chat);
        shareP = findViewById(R.id.pop_release_suc_share_poster);
        shareC = findViewById(R.id.pop_release_suc_share_copy_url);
    }

    private void initEvent() {
        mClose.setOnClickListener(listener);
        mSetting.setOnClickListener(listener);
        mAdd.setOnClickListener(listener);
        shareF.setOnClickListener(listener);
        shareW.setOnClickListener(listener);
        shareP.setOnClickListener(listener);
        shareC.setOnClickListener(listener);
    }
    private void setData() {
        if(isShow){
            mShowLayout.setVisibility(View.VISIBLE);
        }else{
            mShowLayout.setVisibility(View.GONE);
        }
    }


    /**
     * One listener serves every button and dispatches on the clicked view id inside
     * PerfectClickListener's onNoDoubleClick hook.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()){
                case R.id.pop_release_suc_opus_setting:
                    // The article travels as a Serializable extra under the key "article" to the
                    // "app/article/setting" route.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article",article);
                    ARouter.getInstance().jumpActivity("app/article/setting",bundle);
                    break;
                case R.id.pop_release_suc_add_to_opus_list:
                    // The picker receives both the article id and the id of the list it currently
                    // sits in.
                    OpusMoveToPop pop = new OpusMoveToPop(context,article.getId(),article.getShowReelId());
                    pop.setObserver(new OpusMoveToPop.IMoveToObserver() {
                        @Override
                        public void onMoveToComplete(OpusSet opusSet) {
                            // Updates the in-memory article so a later tap on the settings button
                            // serializes the new list id and name, then sends a broadcast with a
                            // fixed action for receivers that refresh list data.
                            article.setShowReelId(opusSet.getId());
                            article.setShowReelName(opusSet.getName());
                            Intent intent = new Intent();
                            intent.setAction("com.prinera.ituyi.notice.show.reel.query.refresh.receiver");
                            context.sendBroadcast(intent);
                        }
                    });
                    // The picker is destroyed on dismiss, so each tap builds a fresh OpusMoveToPop
                    // with its own observer.
                    new XPopup.Builder(context)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(pop)
                            .show();
                    break;
                // All four share buttons fall through to the same placeholder tip.
                case R.id.pop_release_suc_share_friend_circle:
                case R.id.pop_release_suc_share_we_chat:
                case R.id.pop_release_suc_share_poster:
                case R.id.pop_release_suc_share_copy_url:
                    showToastTips("功能研发中");
                    break;
                case R.id.pop_release_suc_close:
                    dismiss();
                    break;

            }
        }
    };
    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag","知乎评论 onShow");
    }
    @Override
    protected void onDismiss() {
        // The observer is told before the base class finishes its own dismissal.
        if(observer != null){
            observer.onDismiss();
        }
        super.onDismiss();
        Log.e("tag","知乎评论 onDismiss");
    }


    @Override
    protected int getMaxHeight() {
        // When the PhoneMode check passes, the height is the display height plus the navigation
        // bar minus the status bar, for example 2200 + 130 - 80 = 2250 pixels; otherwise the full
        // window height is used, the multiplication by 1f changing nothing before the int cast.
        if (PhoneMode.isXiaoMi()) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels + PhoneMode.getNavigationBarHeight(context) - PhoneMode.getStatusBarHeight(context);
        } else {
            return (int) (XPopupUtils.getWindowHeight(getContext()) * 1f);
        }
    }
    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_pop_release_suc;
    }
}
