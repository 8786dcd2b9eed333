/*
 * Hosts an article editor: a list whose first entry holds the title and whose later entries are
 * text or image paragraphs, shown in a recycler list whose rows can be dragged. Text edits go to a
 * separate paragraph screen by route and come back as a broadcast. Image picks come back through
 * onActivityResult with request code 103. Both result paths read the shared index and isAddItem
 * fields, which a click handler must set before opening either screen, to choose between inserting
 * at index and changing the entry already there. Preview uploads changed images one at a time,
 * chaining through the count field, then routes the adapter's preview data to the preview screen.
 */
package com.prinera.ituyi.activity.editor;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.mine.DraftActivity;
import com.prinera.ituyi.adapter.ArticleEditorAdapter;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.db.DraftDao;
import com.prinera.ituyi.enums.ImageMode;
import com.prinera.ituyi.observer.IArticleEditorClickListener;
import com.prinera.ituyi.observer.ICancelWindowClickBiz;
import com.prinera.ituyi.observer.IEditorContentCompleteBiz;
import com.prinera.ituyi.observer.IOptionWindowItemClickBiz;
import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinera.ituyi.oss.OssService;
import com.prinera.ituyi.receiver.EditorContentReceiver;
import com.prinera.ituyi.ui.CancelWindow;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.OptionWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.base.XBaseActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.Utils;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArticleEditorActivity extends BaseTitleBarActivity {
    /**
     * 当前编辑器实例
     */
    public static ArticleEditorActivity articleEditorActivity;
    private XRecyclerView xRecyclerView;
    private ItemTouchHelper itemTouchHelper;
    private ArticleEditorAdapter adapter;
    private TextView preview;
    private List<ArticleEditor> data;
    /**
     * For inserts this is the clicked position plus one; for edits it is the clicked position
     * itself.
     */
    private int index; // 添加或者替换数据的position
    /**
     * Read when the paragraph broadcast or the image result arrives: true inserts a new entry at
     * index, false changes the entry at index.
     */
    private boolean isAddItem; // 是否添加数据
    /**
     * Cursor into data for the chained image upload. It starts at 1 because entry 0 is the title
     * entry, and it is reset to 1 before each upload run and in onDestroy.
     */
    private int count = 1; //下标1
    /**
     * True when the intent carried extras, so setUpData keeps the list read from the draft extra
     * instead of building a new one.
     */
    private boolean isFromIntent = false;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_editor;
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_editor_preview;
    }

    @Override
    protected String getMainTitle() {
        return ResourceUtil.getString(R.string.editor);
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.cancel);
    }

    @Override
    protected boolean isShowTitleImage() {
        return false;
    }

    @Override
    protected int getTitleImageResource() {
        return R.mipmap.icon_editor_mark;
    }

    @Override
    protected boolean isShowBackImage() {
        return false;
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        preview = rightView.findViewById(R.id.layout_right_btn_preview);
        preview.setOnClickListener(listener);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            // Any non-null extras bundle marks the screen as opened from a draft, whatever keys
            // the bundle holds.
            isFromIntent = true;
            data = (List<ArticleEditor>) bundle.getSerializable("draft");
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        articleEditorActivity = this;
        // The receiver registered here is unregistered in onDestroy; RECEIVER_NOT_EXPORTED limits
        // it to broadcasts from this app.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prinera.ituyi.editor.content.complete.receiver");
        registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        count = 1;
        isFromIntent = false;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        xRecyclerView = contentView.findViewById(R.id.article_editor_recycler_view);
        setXRecyclerView();
    }

    /**
     * 接收段落填写完毕的广播
     */
    private EditorContentReceiver receiver = new EditorContentReceiver(new IEditorContentCompleteBiz() {
        @Override
        public void onComplete(Context context, Intent intent) {
            // With isAddItem the received object is inserted whole at index. Otherwise only its
            // content text is copied into the existing entry, so that entry keeps its type, title
            // and image.
            ArticleEditor articleEditor = (ArticleEditor) intent.getSerializableExtra("ArticleEditor");
            if (isAddItem) {
                data.add(index, articleEditor);
            } else {
                ArticleEditor oldEditor = data.get(index);
                oldEditor.setContent(articleEditor.getContent());
            }
            adapter.refreshView(data);
        }
    });

    private void setXRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Utils.getContext());
        xRecyclerView.setLayoutManager(mLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(false);//不需要上拉加载更多
        xRecyclerView.setPullRefreshEnabled(false);
        adapter = new ArticleEditorAdapter();
        xRecyclerView.setAdapter(adapter);

        // 设置拖动item
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        // The callback wraps the adapter. Drags are also started by hand through the start-drag
        // listener set in setUpListener.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(xRecyclerView);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // A new editor starts with only the title entry, whose title, image and content are empty.
        // A draft keeps the list it was loaded with.
        if (!isFromIntent) {
            data = new ArrayList<>();
            // 添加标题
            data.add(getArticleEditor());
        }
        adapter.refreshView(data);
    }

    @Override
    public void setUpListener() {
        super.setUpListener();

        // 拖动item
        adapter.setStartDragListener(viewHolder -> itemTouchHelper.startDrag(viewHolder));

        adapter.setIArticleEditorClickListener(new IArticleEditorClickListener() {
            @Override
            public void onEditorTitle(String title) {
                // The title always lives in entry 0, so a title edit writes there whichever row
                // raised it.
                ArticleEditor editor = data.get(0);
                editor.setTitle(title);
            }

            // The adapter removes the row only after the user confirms the dialog.
            @Override
            public void onDelete(int position) {
                // 删除段落
                new DialogTip(articleEditorActivity).setTips("\u786e\u5b9a\u5220\u9664\u5f53\u524d\u6587\u7ae0\u6bb5\u843d\uff1f").setSure("\u5220\u9664").setSureColor(ResourceUtil.getColors(R.color.red)).setListener((DialogTip.OnSureClickListener) () -> adapter.removeItem(position)).show();
            }

            @Override
            public void onAddItem(int position, float x, float y) {
                // The option window opens at the touch's raw screen coordinates. Only the text and
                // picture choices act, and both insert right after the touched row; for example, a
                // tap on row 2 inserts at 3.
                OptionWindow.getInstance().setContext(ArticleEditorActivity.this).setRawXY(x, y).setListener(new IOptionWindowItemClickBiz() {
                    @Override
                    public void onText() {
                        index = position + 1;
                        isAddItem = true;
                        // isAddItem is already true here, so setContent ignores position and sends
                        // a blank entry.
                        setContent(position);
                    }

                    @Override
                    public void onTitle() {

                    }

                    @Override
                    public void onPicture() {
                        index = position + 1;
                        isAddItem = true;
                        setImage();
                    }

                    @Override
                    public void onLocation() {

                    }

                    @Override
                    public void onVideo() {

                    }

                    @Override
                    public void onVoice() {

                    }

                    @Override
                    public void onVote() {

                    }

                    @Override
                    public void onPuzzle() {

                    }
                }).show();
            }

            @Override
            public void onAddImage(int position) {
                // 添加图片
                isAddItem = false;
                // If one image is picked, it replaces the image of the entry at this position. If
                // several are picked, they are inserted starting at this position instead.
                index = position;
                setImage();
            }

            @Override
            public void onAddContent(int position) {
                // 添加文本
                isAddItem = false;
                index = position;
                setContent(position);
            }
        });
    }


    /**
     * 设置图片
     */
    private void setImage() {
        // 图片缓存路径
        String cachePath = getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/ity/photos/";
        // The selection is capped by getMaxImage, and cached images go under an app-specific DCIM
        // folder. Request code 103 is matched again in onActivityResult.
        ImagePicker imagePicker = new ImagePicker();
        imagePicker.pickType(ImagePickType.MULTI)//多选
                .maxNum(getMaxImage())//设置最大选择数
                .needCamera(true)//显示相机入口
                .cachePath(cachePath)//自定义图片缓存地址(以"/"结尾)
                .displayer(new GlideImagePickerDisplayer())//Glide图片加载器
                .start(this, 103);
    }

    /**
     * 设置文本
     */
    private void setContent(int position) {
        // 添加段落
        ArticleEditor articleEditor = isAddItem ? new ArticleEditor() : adapter.getItem(position);
        // For inserts a blank entry is sent; for edits the adapter's entry at position is sent.
        // The answer arrives through the broadcast that receiver handles.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArticleEditor", articleEditor);
        ARouter.getInstance().jumpActivity("app/editor/paragraph", bundle);
    }

    private ArticleEditor getArticleEditor() {
        // Builds a title-type entry whose title, image and content are all empty.
        return getArticleEditor(Types.title, "");
    }

    private ArticleEditor getArticleEditor(Types type, String content) {
        ArticleEditor articleEditor = new ArticleEditor();
        articleEditor.setType(type);
        articleEditor.setTitle("");
        articleEditor.setImageUrl("");
        articleEditor.setContent(content);
        return articleEditor;
    }


    /**
     * Used for picked images, with title and content empty and imageUrl set to the picked file
     * path.
     */
    private ArticleEditor getArticleEditor(Types type, String title, String imageUrl, String content) {
        ArticleEditor articleEditor = new ArticleEditor();
        articleEditor.setType(type);
        articleEditor.setTitle(title);
        articleEditor.setImageUrl(imageUrl);
        articleEditor.setContent(content);
        return articleEditor;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request 103 that carry data are handled.
        if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            ArrayList<ImageBean> images = bundle.getParcelableArrayList("ImageBeans");//得到选中的图片信息
            Log.i("ImagePickerDemo", "\u9009\u62e9\u7684\u56fe\u7247\uff1a" + images.toString());
            // Several picks are inserted in picking order from index onward, even when isAddItem
            // is false. For example, index 2 with three images fills positions 2, 3 and 4, and
            // each is marked add so it is uploaded at preview.
            if (images.size() > 1) {
                for (int i = 0; i < images.size(); i++) {
                    ArticleEditor articleEditor = getArticleEditor(Types.paragraph, "", images.get(i).getImagePath(), "");
                    articleEditor.setMode(ImageMode.add);
                    this.data.add(index + i, articleEditor);
                }
            } else {
                // With one pick, url ends as that image's path; with an empty list it stays empty.
                String url = "";
                for (ImageBean imageBean : images) {
                    url = imageBean.getImagePath();
                }

                if (isAddItem) {
                    ArticleEditor articleEditor = getArticleEditor(Types.paragraph, "", url, "");
                    articleEditor.setMode(ImageMode.add);
                    this.data.add(index, articleEditor);
                } else {
                    // The entry is kept and marked replace, which isChange and uploadImage treat
                    // the same as add.
                    ArticleEditor articleEditor = this.data.get(index);
                    articleEditor.setImageUrl(url);
                    articleEditor.setMode(ImageMode.replace);
                }
            }
            adapter.refreshView(this.data);
        }
    }

    /**
     * 取消编辑或者返回草稿箱
     */
    @Override
    protected void onBack() {
        showDialogTip();
    }

    /**
     * 显示选择dialog
     */
    private void showDialogTip() {
        // If only the title entry exists there is nothing to save, so the screen closes at once.
        // Otherwise the window offers to save a draft or to discard.
        if (data.size() > 1) {
            CancelWindow.getInstance().setContext(this).setListener(new ICancelWindowClickBiz() {
                @Override
                public void onBtnClick() {
                    // 返回草稿
                    DraftDao.setDraft(data);
                    // 刷新作品列表
                    Intent intent = new Intent();
                    // After the draft is saved, this broadcast lets listening screens reload their
                    // lists.
                    intent.setAction("com.prinera.ituyi.notice.opus.refresh.receiver");
                    sendBroadcast(intent);
                    showToast("\u5df2\u4fdd\u5b58\u81f3\u4e2a\u4eba\u4e13\u680f\u8349\u7a3f\u7bb1");
                    finish();

                    // The draft screen is finished as well when its static instance is set.
                    if (null != DraftActivity.draftActivity) {
                        DraftActivity.draftActivity.finish();
                    }
                }

                @Override
                public void onBtn2Click() {
                    finish();
                }
            }).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key opens the dialog. Returning false reports the event
        // as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialogTip();
        }
        return false;
    }

    /**
     * 获取可选图片数量
     */
    private int getMaxImage() {
        // Caps the list at 101 entries; for example, with 5 entries up to 96 more images can be
        // picked.
        return 101 - data.size();
    }


    /**
     * 预览文章
     */
    private void onUploadImage() {
        // The loading indicator shown here is hidden in onUploadComplete or when an upload fails.
        showLoading();
        // 判断内容是否修改，如果修改了，才需要去上传图片
        if (data.size() > 0 && isChange()) {
            // Uploading starts at entry 1 because entry 0 is the title entry.
            count = 1;
            // 去上传图片
            uploadImage(data.get(count));
        } else {
            // 去预览界面
            onUploadComplete();
        }
    }


    /**
     * True when any entry, the title entry included, is marked add or replace.
     */
    private boolean isChange() {
        for (ArticleEditor articleEditor : data) {
            if (articleEditor.getMode() != ImageMode.normal) {
                return true;
            }
        }
        return false;
    }


    /**
     * 上传图片
     */
    private void uploadImage(final ArticleEditor editor) {
        // Entries marked normal, or with no image path, are passed over without uploading.
        if (editor.getMode() != ImageMode.normal && !TextUtils.isEmpty(editor.getImageUrl())) {
            // The upload runs on a new thread. Each success stores the returned address in the
            // entry at count, then either finishes at the last entry or uploads the next one, so
            // images go up one at a time in list order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OssService.getInstance().upload(XBaseActivity.mActivity,
                        getImageName(),
                        editor.getImageUrl(),
                        "painting-article/",
                        new IOssUploadListener() {


                            @Override
                            public void onSuccess(String url) {
                                Log.e("\u6587\u7ae0\u56fe\u7247\u4e0a\u4f20\u6210\u529f", url);

                                // count, not the captured editor, chooses the entry that receives
                                // the address. It still points at the uploaded entry because count
                                // moves only after this.
                                ArticleEditor articleEditor = data.get(count);
                                articleEditor.setOssUrl(url);
                                if (count == data.size() - 1) {
                                    // 预览
                                    onUploadComplete();
                                } else {
                                    count++;
                                    uploadImage(data.get(count));
                                }
                            }

                            @Override
                            public void onFailure() {
                                // A failure stops the chain and leaves the modes set, so the next
                                // preview starts again from entry 1 and retries every marked
                                // entry.
                                hideLoading();
                                showToastTips("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                            }
                        });
                }
            }).start();
        } else {
            // 直接去预览
            if (count == data.size() - 1) {
                // A skipped entry in the last position ends the run; for example, with 4 entries,
                // count 3 finishes.
                onUploadComplete();
            } else {
                // The pre-increment moves count before the read, so the next entry is examined.
                uploadImage(data.get(++count));
            }
        }
    }

    /**
     * 预览
     */
    private void onUploadComplete() {
        // Modes go back to normal so that an unchanged list skips uploading on the next preview.
        // The preview screen receives the adapter's preview list, not data itself.
        resetData();
        hideLoading();
        Bundle bundle = new Bundle();
        bundle.putSerializable("article", (Serializable) adapter.getPreviewData());
        ARouter.getInstance().jumpActivity("app/editor/preview/copy", bundle);
    }

    /**
     * 重置状态
     */
    private void resetData() {
        for (ArticleEditor articleEditor : data) {
            articleEditor.setMode(ImageMode.normal);
        }
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_right_btn_preview:
                    // Preview needs at least one entry besides the title entry.
                    if (data.size() <= 1) {
                        showToastTips("\u81f3\u5c11\u6dfb\u52a0\u4e00\u4e2a\u6bb5\u843d\u624d\u80fd\u9884\u89c8");
                    } else {
                        onUploadImage();
                    }
                    break;
            }
        }
    };

}
