/*
 * Lets the user set a title, cover and visibility for an article before saving it as a draft or
 * publishing it. The list passed in through the intent keeps the article's metadata in entry 0 and
 * its body paragraphs in entries 1 onward. Saving a draft writes that list to DraftDao. Publishing
 * first uploads a picked local cover to OSS if needed, then builds a request map and hands it to
 * the presenter. The presenter's Result comes back through onSuccess, which shows a success popup,
 * an audit failure popup or a toast.
 */
package com.prinera.ituyi.activity.editor;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.mine.DraftActivity;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.Paragraph;
import com.prinera.ituyi.bean.Privacy;
import com.prinera.ituyi.db.DraftDao;
import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinera.ituyi.oss.OssService;
import com.prinera.ituyi.presenter.ArticleReleasePresenter;
import com.prinera.ituyi.presenter.Impl.ArticleReleasePresenterImpl;
import com.prinera.ituyi.ui.PrivacyWindow;
import com.prinera.ituyi.ui.pop.AuditFailurePop;
import com.prinera.ituyi.ui.pop.ReleaseSucPop;
import com.prinera.ituyi.view.ArticleReleaseView;
import com.prinono.base.base.BaseTitleBarActivity;
import com.google.gson.Gson;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SysUtils;
import com.prinono.xbase.view.RoundView;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章发布页
 */
public class ArticleReleaseActivity extends BaseTitleBarActivity<ArticleReleasePresenter> implements ArticleReleaseView {

    /**
     * Entry 0 carries the title, cover, visibility, music, template, address and ids; entries from
     * index 1 are paragraphs with text and image URLs.
     */
    private List<ArticleEditor> data;
    private LinearLayout layout;
    private EditText editText;
    private RelativeLayout replace;
    private RoundView cover;
    private LinearLayout setting;
    private ImageView privacyImage;
    private TextView privacyText;
    private TextView draft;
    private TextView release;
    private ArticleReleasePresenter presenter;
    /**
     * Cover path sent on release: starts as the first body image's OSS URL and becomes a local
     * file path once a new cover is picked.
     */
    private String coverUrl = "";
    /**
     * Image count of the body, recomputed by getParagraph on each release.
     */
    private int imageNum;
    /**
     * 0 means visible to everyone and 1 means visible only to the author, matching the values in
     * getPrivacy.
     */
    private int visibility = 0;

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.preview);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Requires the intent to carry extras holding a serializable "article" list; the cast is
        // unchecked.
        data = (List<ArticleEditor>) intent.getExtras().getSerializable("article");
    }

    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        draft = rightView.findViewById(R.id.layout_right_btn_draft);
        release = rightView.findViewById(R.id.layout_right_btn_release);
        draft.setOnClickListener(listener);
        release.setOnClickListener(listener);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        layout = contentView.findViewById(R.id.article_release_edit_text_layout);
        editText = contentView.findViewById(R.id.article_release_edit_text);
        replace = contentView.findViewById(R.id.article_release_replace_cover);
        cover = contentView.findViewById(R.id.article_release_cover);
        setting = contentView.findViewById(R.id.article_release_privacy_setting_layout);
        privacyImage = contentView.findViewById(R.id.article_release_privacy_setting_image);
        privacyText = contentView.findViewById(R.id.article_release_privacy_setting_text);
    }

    /**
     * Fills the title box, cover and privacy row from entry 0; an empty title leaves the box empty
     * and shows nickname + "的爱涂艺" as hint, the same fallback release sends.
     */
    @Override
    public void setUpData() {
        super.setUpData();
        //文章标题
        if (TextUtils.isEmpty(data.get(0).getTitle())) {
            editText.setHint(getUserNickName() + "的爱涂艺");
        } else {
            editText.setText(data.get(0).getTitle());
        }
        //从文中寻找封面
        coverUrl = getHtmlCover();
        // The shown cover is entry 0's cover if set, else the local imageUrl of the first body
        // entry that has one. coverUrl is set from getHtmlCover regardless, so what is shown and
        // what is uploaded can differ.
        if (TextUtils.isEmpty(data.get(0).getCover())) {
            for (int i = 1; i < data.size(); i++) {
                ArticleEditor articleEditor = data.get(i);
                if (!TextUtils.isEmpty(articleEditor.getImageUrl())) {
                    loadImage(cover, articleEditor.getImageUrl());
                    break;
                }
            }
        } else {
            loadImage(cover, data.get(0).getCover());
        }
        //隐私
        if (data.get(0).getVisibility() == 0) {
            // Any visibility other than 0 is displayed as self-only.
            privacyImage.setImageResource(R.mipmap.icon_eye1);
            privacyText.setText("所有人可见");
        } else {
            privacyImage.setImageResource(R.mipmap.icon_eye2);
            privacyText.setText("仅自己可见");
        }
        // The field copy is what the picker updates and what draft and release send, so entry 0
        // stays unchanged until a draft is saved.
        visibility = data.get(0).getVisibility();
    }

    @Override
    protected void setListener() {
        super.setListener();
        layout.setOnClickListener(listener);
        replace.setOnClickListener(listener);
        setting.setOnClickListener(listener);
    }

    /**
     * PerfectClickListener's onNoDoubleClick handles every clickable view on this page, including
     * the draft and release buttons bound in initRightView.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.article_release_edit_text_layout://输入框点击
                    // The cursor goes to the trimmed text length, which can fall before trailing
                    // spaces but never past the end.
                    editText.requestFocus();
                    if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editText.setSelection(editText.getText().toString().trim().length());
                    }
                    showSoftKeyboard(editText);
                    break;
                case R.id.article_release_replace_cover://点击更换封面
                    // Picks a single image; the three arguments are passed straight to the base
                    // class's gotoAlbum.
                    gotoAlbum(ImagePickType.SINGLE, 6, 5);
                    break;
                case R.id.article_release_privacy_setting_layout://点击隐私设置
                    // The popup's selection is found by comparing the displayed label text, so the
                    // labels set in setUpData must match getPrivacy's strings exactly.
                    PrivacyWindow.getInstance().setContext(mActivity)
                            .setData(resetPrivacy(privacyText.getText().toString()))
                            .setListener(new PrivacyWindow.OnPrivacySelectedObserver() {
                                @Override
                                public void onSelected(Privacy privacy) {
                                    privacyImage.setImageResource(privacy.getImageId());
                                    privacyText.setText(privacy.getPrivacy());
                                    visibility = privacy.getVisibility();
                                }
                            }).show();
                    break;
                case R.id.layout_right_btn_draft://存草稿箱
                    // Title and visibility are written into entry 0 before saving so the stored
                    // draft carries the current edits.
                    data.get(0).setTitle(editText.getText().toString().trim());
                    data.get(0).setVisibility(visibility);
                    DraftDao.setDraft(data);
                    sendNotice();
                    showToast("已保存至个人专栏草稿箱");
                    finishActivity();
                    break;
                case R.id.layout_right_btn_release://发布
                    // Loading stays visible until onSuccess runs or the cover upload fails; both
                    // paths hide it.
                    showLoading();
                    uploadCover(coverUrl);
                    break;
            }
        }
    };

    //重置隐私设置的选中状态
    private List<Privacy> resetPrivacy(String privacy) {
        // Builds a fresh two-item list each call and marks selected only the item whose label
        // equals the given text; if none match, neither is selected.
        List<Privacy> privacies = getPrivacy();
        for (Privacy bean : privacies) {
            if (TextUtils.equals(bean.getPrivacy(), privacy)) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
        }
        return privacies;
    }

    //隐私
    private List<Privacy> getPrivacy() {
        // Fixed order: everyone (visibility 0), then self-only (visibility 1).
        List<Privacy> data = new ArrayList<>();
        Privacy first = new Privacy();
        first.setImageId(R.mipmap.icon_eye1);
        first.setVisibility(0);
        first.setPrivacy("所有人可见");
        first.setSelected(true);
        data.add(first);
        Privacy second = new Privacy();
        second.setImageId(R.mipmap.icon_eye2);
        second.setVisibility(1);
        second.setPrivacy("仅自己可见");
        second.setSelected(false);
        data.add(second);
        return data;
    }

    //正文封面
    private String getHtmlCover() {
        // Tests each body entry's imageUrl but returns that entry's ossUrl; returns "" when no
        // body entry has an image.
        for (int i = 1; i < data.size(); i++) {
            ArticleEditor articleEditor = data.get(i);
            if (!TextUtils.isEmpty(articleEditor.getImageUrl())) {
                return articleEditor.getOssUrl();
            }
        }
        return "";
    }

    //上传封面
    private void uploadCover(String path) {
        // Uploads only a non-empty path that matches no entry's ossUrl, i.e. a newly picked local
        // file. An empty path or one already on OSS goes straight to release, so "" can be sent as
        // the cover.
        if (!TextUtils.isEmpty(path) && !isUpload(path)) {
            OssService.getInstance().upload(mActivity, getImageCover(), path,
                    "painting-article/", new IOssUploadListener() {
                        @Override
                        public void onSuccess(String url) {
                            Log.e("文章封面上传成功", url);
                            // Storing the uploaded URL in entry 0 lets the draft deleted after
                            // success refer to the same cover.
                            data.get(0).setCover(url);//给封面赋值
                            release(url);
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            showToastTips("封面上传失败");
                        }
                    });
        } else {
            // Example: coverUrl equal to paragraph 2's ossUrl makes isUpload true, so the existing
            // URL is released without re-uploading.
            release(path);
        }
    }

    //判断是否已经上传
    private boolean isUpload(String value) {
        // Scans all entries, entry 0 included, for an ossUrl equal to the value.
        for (ArticleEditor articleEditor : data) {
            if (TextUtils.equals(value, articleEditor.getOssUrl())) {
                return true;
            }
        }
        return false;
    }

    //发布
    private void release(String cover) {
        // Collects entry 0's metadata, the user's profile, the body paragraphs and the current
        // title and visibility into the map the presenter sends.
        Map<String, Object> map = new HashMap<>();
        map.put("address", data.get(0).getAddress());
        map.put("articleId", data.get(0).getArticleId());
        map.put("authorAvatar", getUserAvatar());
        map.put("authorId", getUserId_2());
        map.put("cover", cover);
        // getParagraph must run before imageNum is read on the next line, because it recounts the
        // field.
        map.put("list", getParagraph());
        map.put("imageNum", imageNum);
        map.put("music", data.get(0).getMusic());
        map.put("musicId", data.get(0).getMusicId());
        map.put("nickname", getUserNickName());
        map.put("template", data.get(0).getTemplate());
        map.put("templateId", data.get(0).getTemplateId());
        // An empty or whitespace-only title is replaced by nickname + "的爱涂艺".
        map.put("title", TextUtils.isEmpty(editText.getText().toString().trim()) ?
                getUserNickName() + "的爱涂艺" : editText.getText().toString().trim());
        map.put("visibility", visibility);
        presenter.onArticleRelease(map);
    }

    //获取正文
    private List<Paragraph> getParagraph() {
        // Resets the count so repeated release attempts do not add up. Example: three paragraphs,
        // two with ossUrls, gives imageNum 2 and three Paragraph items; text-only entries are
        // still included.
        imageNum = 0;
        List<Paragraph> list = new ArrayList<>();
        for (int i = 1; i < data.size(); i++) {
            ArticleEditor articleEditor = data.get(i);
            if (!TextUtils.isEmpty(articleEditor.getOssUrl())) {
                imageNum++;
            }
            list.add(new Paragraph(articleEditor.getContent(), articleEditor.getOssUrl()));
        }
        return list;
    }

    //替换封面
    private void replaceCover() {
        // Pictures taken with the camera are cached under the app's external DCIM folder; the
        // result comes back as request 103.
        String photos = getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ity/photos/";
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)
                .needCamera(true)
                .cachePath(photos)
                .displayer(new GlideImagePickerDisplayer())
                .start(this, 103);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 103 is handled here; the first picked image becomes both coverUrl and entry
        // 0's cover, so release will upload it.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            List<ImageBean> picker = data.getExtras().getParcelableArrayList("ImageBeans");
            if (picker.size() > 0) {
                coverUrl = picker.get(0).getImagePath();
                this.data.get(0).setCover(coverUrl);
                loadImage(cover, coverUrl);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_release;
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_editor_release1;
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
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (ArticleReleasePresenter) presenter;
    }

    /**
     * Returns a new presenter on every call; release uses the instance stored by setPresenter.
     */
    @Override
    public ArticleReleasePresenter getPresenter() {
        return new ArticleReleasePresenterImpl(this);
    }

    /**
     * Three outcomes: success shows the result popup, code "101" with data shows the audit failure
     * list, and anything else shows the server message.
     */
    @Override
    public void onSuccess(Result result) {
        hideLoading();
        if (result.isSuccess()) {
            // The result data is converted to Article by a Gson serialize and parse round trip.
            hideSoftKeyboard(editText);
            //发布成功弹框
            ReleaseSucPop pop = new ReleaseSucPop(this, new Gson().fromJson(new Gson().toJson(result.getData()), Article.class));
            // Cleanup runs only after the popup closes: release-success broadcast, draft deletion
            // by entry 0's id, refresh broadcast, then closing the chain of pages.
            pop.setObserver(new ReleaseSucPop.IReleaseSucObserver() {
                @Override
                public void onDismiss() {
                    Intent intent2 = new Intent();
                    intent2.setAction("com.prinera.ituyi.release.success.receiver");
                    sendBroadcast(intent2);
                    DraftDao.delete(data.get(0).getId());
                    sendNotice();
                    finishActivity();
                }
            });
            new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .enableDrag(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(pop)
                    .show();
        } else if (TextUtils.equals("101", result.getCode()) && result.getData() != null) {
            // Passes the raw result data to the popup as an untyped list.
            new XPopup.Builder(this)
                    .isDarkTheme(true)
                    .isDestroyOnDismiss(true)
                    .asCustom(new AuditFailurePop(this, (List) result.getData()))
                    .show();
        } else {
            // Covers both failed results without code "101" and code "101" with no data.
            showToastTips(result.getMsg());
        }
    }

    //发广播
    private void sendNotice() {
        // Broadcasts the refresh action after a draft save or a release so listeners can reload
        // their lists.
        Intent intent = new Intent();
        intent.setAction("com.prinera.ituyi.notice.opus.refresh.receiver");
        sendBroadcast(intent);
    }

    //关闭页面
    private void finishActivity() {
        // Closes this page and the related preview, editor and draft pages. The preview and draft
        // references are null-checked, but the editor reference is used directly, so it must be
        // set when this runs.
        finish();
        if (ArticlePreviewActivity_copy.articlePreviewActivity_copy != null) {
            ArticlePreviewActivity_copy.articlePreviewActivity_copy.finish();
        }
        ArticleEditorActivity.articleEditorActivity.finish();
        if (DraftActivity.draftActivity != null) {
            DraftActivity.draftActivity.finish();
        }
    }

    /**
     * 点击屏幕回调
     *
     * @param ev ev
     * @return boolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so normal touch
        // handling continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (SysUtils.isShouldHideInput(editText, ev)) {
                hideSoftKeyboard(editText);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
