/*
 * Shows and edits the settings of one Article passed in the launching intent: its title, its cover
 * image, its visibility and the show reel it belongs to. Each edit first changes the shared
 * article object, then calls setUpData to repaint every control from that object. Title, cover and
 * visibility are each saved through update under the keys "title", "cover" and "visibility". The
 * title is saved when the keyboard hides, and a cover is uploaded through OssService before its
 * returned URL is saved. When the presenter reports success, onResult broadcasts the whole
 * article; a show reel change sends its own refresh broadcast instead of calling update.
 */
package com.prinera.ituyi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Privacy;
import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinera.ituyi.observer.KeyboardChangeListener;
import com.prinera.ituyi.oss.OssService;
import com.prinera.ituyi.presenter.ArticleSettingPresenter;
import com.prinera.ituyi.presenter.Impl.ArticleSettingPresenterImpl;
import com.prinera.ituyi.ui.PrivacyWindow;
import com.prinera.ituyi.ui.pop.OpusMoveToPop;
import com.prinera.ituyi.view.ArticleSettingView;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.base.XBaseActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.view.RoundView;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

public class ArticleSettingActivity extends BaseTitleBarActivity<ArticleSettingPresenter> implements ArticleSettingView {
    /**
     * Assigned in setPresenter and used only by update.
     */
    private ArticleSettingPresenter presenter;
    /**
     * Holds the state shared by all handlers: edits are written here first, setUpData reads it
     * back, and onResult broadcasts it.
     */
    private Article article;
    private EditText editor;
    private RelativeLayout replace;
    private RoundView cover;
    private LinearLayout setting;
    private ImageView privacyImage;
    private TextView privacyText;
    private LinearLayout opusList;
    private TextView opusListName;
    /**
     * Local path of the last cover that uploaded successfully; it is set only in the upload
     * success callback, so after a failure the same image triggers a new upload.
     */
    private String templeCover;
    private KeyboardChangeListener keyboardChangeListener;

    /**
     * Routes clicks by view id; the handler is onNoDoubleClick, the method PerfectClickListener
     * calls.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.article_setting_replace_cover:
                    // Opens the single-image picker; the chosen image comes back through
                    // onActivityResult.
                    gotoAlbum(ImagePickType.SINGLE, 6, 5);
                    break;
                case R.id.article_setting_privacy_setting_layout:
                    // The label currently shown is passed in so the matching option is
                    // preselected; on a choice, the visibility is stored, the screen repainted and
                    // the value saved as a decimal string, e.g. "1".
                    PrivacyWindow.getInstance().setContext(XBaseActivity.mActivity)
                            .setData(resetPrivacy(privacyText.getText().toString()))
                            .setListener(new PrivacyWindow.OnPrivacySelectedObserver() {
                                @Override
                                public void onSelected(Privacy privacy) {
                                    article.setVisibility(privacy.getVisibility());
                                    setUpData();
                                    update("visibility", article.getVisibility() + "");
                                }
                            }).show();
                    break;
                case R.id.article_setting_opus_list_layout:
                    // The popup gets the article id and its current show reel id; the observer
                    // copies the chosen set's id and name, repaints, then broadcasts a refresh
                    // action without calling update.
                    OpusMoveToPop window = new OpusMoveToPop(ArticleSettingActivity.this, article.getId(), article.getShowReelId());
                    window.setObserver((OpusSet set) -> {
                        article.setShowReelId(set.getId());
                        article.setShowReelName(set.getName());
                        setUpData();
                        Intent intent = new Intent();
                        intent.setAction("com.prinera.ituyi.notice.show.reel.query.refresh.receiver");
                        sendBroadcast(intent);
                    });
                    // isDestroyOnDismiss(true) pairs with building a new popup and observer on
                    // every click.
                    new XPopup.Builder(ArticleSettingActivity.this)
                            .moveUpToKeyboard(false)
                            .enableDrag(true)
                            .isDestroyOnDismiss(true)
                            .asCustom(window)
                            .show();
                    break;
            }
        }
    };

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.back);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The intent must carry a serializable Article under "article"; setUpData and every
        // handler dereference it directly.
        article = (Article) intent.getExtras().getSerializable("article");
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        editor = contentView.findViewById(R.id.article_setting_edit_text);
        replace = contentView.findViewById(R.id.article_setting_replace_cover);
        cover = contentView.findViewById(R.id.article_setting_cover);
        setting = contentView.findViewById(R.id.article_setting_privacy_setting_layout);
        privacyImage = contentView.findViewById(R.id.article_setting_privacy_setting_image);
        privacyText = contentView.findViewById(R.id.article_setting_privacy_setting_text);
        opusList = contentView.findViewById(R.id.article_setting_opus_list_layout);
        opusListName = contentView.findViewById(R.id.article_setting_opus_list_name);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // An empty title leaves the field empty and shows a nickname-based default as hint.
        if (TextUtils.isEmpty(article.getTitle())) {
            editor.setHint(getUserNickName() + "的爱涂艺");
        } else {
            editor.setText(article.getTitle());
        }
        if (!TextUtils.isEmpty(article.getImages())) {
            loadImage(cover, article.getImages(), R.mipmap.login_bg);
        }
        // Visibility 0 shows the first label; any other value shows the second. Both labels equal
        // those built in getPrivacy, which resetPrivacy relies on to find the selected option.
        if (article.getVisibility() == 0) {
            privacyImage.setImageResource(R.mipmap.icon_eye1);
            privacyText.setText("所有人可见");
        } else {
            privacyImage.setImageResource(R.mipmap.icon_eye2);
            privacyText.setText("仅自己可见");
        }
        // With no show reel name, a placeholder label is shown.
        if (TextUtils.isEmpty(article.getShowReelName())) {
            opusListName.setText("未添加");
        } else {
            opusListName.setText(article.getShowReelName());
        }
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        replace.setOnClickListener(listener);
        setting.setOnClickListener(listener);
        opusList.setOnClickListener(listener);
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A blank or whitespace-only entry stores the nickname-based default instead, so
                // the title is never blank after an edit; e.g. "  " becomes the default, while "
                // Sky " is stored as "Sky".
                if (s.toString().trim().length() > 0) {
                    article.setTitle(s.toString().trim());
                } else {
                    editor.setHint(getUserNickName() + "的爱涂艺");
                    article.setTitle(getUserNickName() + "的爱涂艺");
                }
            }
        });
        // Every keyboard hide saves the title, even if it did not change.
        new KeyboardChangeListener(this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
            @Override
            public void onKeyboardChange(boolean isShow, int keyboardHeight) {
                // Save the title once the keyboard is hidden
                if (!isShow) {
                    update("title", article.getTitle());
                }
                Log.e("键盘是否显示", isShow + "");
            }
        });
    }

    /**
     * Sends one field of this article to the presenter as a key/value pair; the outcome arrives in
     * onResult.
     */
    private void update(String key, String value) {
        presenter.onUpdateArticle(article.getId(), key, value);
    }

    /**
     * Builds a new option list and selects the entry whose label equals the given text. For
     * example, with the second label shown, the first entry's default true becomes false and the
     * second becomes true. If no label matches, no entry is selected.
     */
    private List<Privacy> resetPrivacy(String privacy) {
        List<Privacy> privacies = getPrivacy();
        for (Privacy entity : privacies) {
            if (TextUtils.equals(entity.getPrivacy(), privacy)) {
                entity.setSelected(true);
            } else {
                entity.setSelected(false);
            }
        }
        return privacies;
    }

    /**
     * Two fixed options, visibility 0 and 1, with the same icons and labels setUpData uses. The
     * first is selected by default.
     */
    private List<Privacy> getPrivacy() {
        List<Privacy> privacyList = new ArrayList<>();
        Privacy privacy1 = new Privacy();
        privacy1.setImageId(R.mipmap.icon_eye1);
        privacy1.setVisibility(0);
        privacy1.setPrivacy("所有人可见");
        privacy1.setSelected(true);
        privacyList.add(privacy1);
        Privacy privacy2 = new Privacy();
        privacy2.setImageId(R.mipmap.icon_eye2);
        privacy2.setVisibility(1);
        privacy2.setPrivacy("仅自己可见");
        privacy2.setSelected(false);
        privacyList.add(privacy2);
        return privacyList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 103 with RESULT_OK and non-null data; the picked images are
        // read from "ImageBeans", and only the first one is used.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {
            String templeUrl;
            List<ImageBean> mList = data.getExtras().getParcelableArrayList("ImageBeans");
            if (mList.size() > 0) {
                templeUrl = mList.get(0).getImagePath();
                // The local image is previewed at once, before any upload finishes.
                loadImage(cover, templeUrl);
                // Upload only when the picked image differs from the last uploaded one
                if (!TextUtils.equals(templeCover, templeUrl)) {
                    showLoading();
                    uploadCover(templeUrl);
                }
            }
        }
    }

    /**
     * Uploads the local file under the "painting-article/" prefix. On success it records the local
     * path, stores the returned URL as the cover and saves it with key "cover". On failure it only
     * hides the loading indicator and leaves the article unchanged.
     */
    private void uploadCover(String imageUrl) {
        OssService.getInstance().upload(mActivity, getImageCover(), imageUrl, "painting-article/", new IOssUploadListener() {
            @Override
            public void onSuccess(String url) {
                hideLoading();
                templeCover = imageUrl;
                Log.e("文章封面上传成功", url);
                article.setImages(url);
                update("cover", article.getImages());
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    @Override
    public ArticleSettingPresenter getPresenter() {
        return new ArticleSettingPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        presenter = (ArticleSettingPresenter) xBasePresenter;
    }

    @Override
    public void onResult(Result result) {
        if (result.isSuccess()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("article", article);
            intent.putExtra("bundle", bundle);
            intent.setAction("com.prinera.ituyi.notice.article.update.suc.refresh.receiver");
            sendBroadcast(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, hides the keyboard when the helper reports the touch should close it;
        // the hide then lets the keyboard listener save the title. The event is still dispatched
        // as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && SysUtils.isShouldHideInput(editor, ev)) {
            hideSoftKeyboard(editor);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean isShowBackImage() {
        return true;
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected int getBackImageResource() {
        return R.mipmap.icon_back_black;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_setting;
    }

    @Override
    protected String getMainTitle() {
        return "作品设置";
    }
}
