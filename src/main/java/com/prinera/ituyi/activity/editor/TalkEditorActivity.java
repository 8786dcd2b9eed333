/*
 * Lets the user compose a short text post with picked images and an optional location, then
 * publishes it. The data list drives the 3-column grid: image items, followed by a trailing add
 * tile while there is room. Pressing release copies the image items into temp and uploads them one
 * at a time on a background thread, collecting the returned URLs in images. release then builds
 * the request map for the presenter, whose result arrives in onSuccess. Location text comes back
 * from the map screen through a broadcast receiver, which is bound in onInit and unbound in
 * onDestroy.
 */
package com.prinera.ituyi.activity.editor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TalkEditorAdapter;
import com.prinera.ituyi.bean.TalkEditor;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.observer.IEditorTalkItemListener;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinera.ituyi.oss.OssService;
import com.prinera.ituyi.presenter.Impl.TalkEditorPresenterImpl;
import com.prinera.ituyi.presenter.TalkEditorPresenter;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.pop.AuditFailurePop;
import com.prinera.ituyi.ui.pop.ReleaseSucPop;
import com.prinera.ituyi.view.TalkEditorView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.base.XBaseActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ObjectUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.utils.SpacesItemDecoration;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalkEditorActivity extends
        BaseTitleBarActivity<TalkEditorPresenter> implements TalkEditorView {

    /**
     * All three permissions are requested together, under request code 0, and the map opens only
     * once every one is granted.
     */
    private String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.READ_PHONE_STATE
    };

    private LinearLayout editLayout;
    private EditText editor;
    private LinearLayout locationView;
    private TextView textNum, location;

    /**
     * Backing list for the adapter. It holds image items and usually ends with one Types.add tile,
     * so its size is the image count plus one while the tile is present.
     */
    private List<TalkEditor> data;
    private TalkEditorAdapter adapter;
    private XRecyclerView xRecyclerView;
    /**
     * Assigned only through setPresenter; getPresenter builds a new implementation on each call
     * and does not store it.
     */
    private TalkEditorPresenter presenter;

    private TextView release;

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }


    @Override
    protected String getMainTitle() {
        return ResourceUtil.getString(R.string.editor_talk);
    }

    @Override
    protected boolean isShowBackImage() {
        return false;
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.cancel);
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_editor_release;
    }

    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        // The release button shares the click listener with the location row, and the listener
        // tells them apart by view id.
        release = rightView.findViewById(R.id.layout_right_btn_release);
        release.setOnClickListener(listener);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Registers for the address broadcast that the map screen sends; onDestroy unregisters the
        // same receiver.
        bindReceiver("com.prinera.ituyi.notice.map.address.receiver", receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unBindReceiver(receiver);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_talk_editor;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        editLayout = contentView.findViewById(R.id.talk_editor_edit_layout);
        editor = contentView.findViewById(R.id.talk_editor_edit_text);
        textNum = contentView.findViewById(R.id.talk_editor_text_num);
        locationView = contentView.findViewById(R.id.talk_editor_location_view);
        location = contentView.findViewById(R.id.talk_editor_location);
        xRecyclerView = contentView.findViewById(R.id.talk_editor_recycler_view);

        setXRecyclerView();
    }

    /**
     * Sets up a 3-column grid with pull-to-refresh and load-more both turned off. The adapter also
     * gets a reference to the grid manager.
     */
    private void setXRecyclerView() {
        GridLayoutManager manager = new GridLayoutManager(ctx, 3);
        xRecyclerView.addItemDecoration(new SpacesItemDecoration(getSpacesMap()));
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);

        adapter = new TalkEditorAdapter();
        xRecyclerView.setAdapter(adapter);
        adapter.setGridLayoutManager(manager);
    }

    /**
     * Gives the item decoration the same spacing value of 5 on all four sides.
     */
    public final HashMap<String, Integer> getSpacesMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("TOP_DECORATION", 5);
        map.put("BOTTOM_DECORATION", 5);
        map.put("LEFT_DECORATION", 5);
        map.put("RIGHT_DECORATION", 5);
        return map;
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // The list starts with only the add tile, so data.size() > 1 is how the rest of the class
        // tests whether any image was picked.
        data = new ArrayList<>();
        data.add(getImageItem());

        // Created here, so onUploadImage depends on setUpData having run first.
        images = new ArrayList<>();
        adapter.refreshView(data);
    }

    private List<String> images;

    @Override
    public void setUpListener() {
        super.setUpListener();
        // Tapping anywhere in the edit area focuses the text field and opens the keyboard.
        editLayout.setOnClickListener(v -> {
            editor.requestFocus();
            showSoftKeyboard(editor);
        });
        locationView.setOnClickListener(listener);
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes how the release button looks. The click handler runs its own check
                // on text or images.
                isCanRelease(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = editor.getText().toString().trim();
                // The length is measured after trimming, so typing "hi " shows 2/140, and the
                // counter turns red only at exactly 140.
                if (text.length() == 140) {
                    textNum.setTextColor(ResourceUtil.getColors(R.color.red));
                } else {
                    textNum.setTextColor(ResourceUtil.getColors(R.color.black_alpha_60));
                }
                textNum.setText(text.length() + "/" + 140);
            }
        });

        adapter.setIEditorTalkItemListener(new IEditorTalkItemListener() {

            @Override
            public void onAdd() {
                String path = getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath()
                        + "/ity/photos/";
                // Request code 103 is matched in onActivityResult. maxNum is 10 - data.size(),
                // which is 9 minus the images already held while the add tile is present.
                new ImagePicker()
                        .pickType(ImagePickType.MULTI)
                        .maxNum(getMaxImage())
                        .needCamera(true)
                        .cachePath(path)
                        .displayer(new GlideImagePickerDisplayer())
                        .start(TalkEditorActivity.this, 103);
            }

            @Override
            public void onDelete(int pos) {
                // If the list held nine images and no add tile, the last item left is an image, so
                // the tile is appended again.
                data.remove(pos);
                if (data.get(data.size() - 1).getType() != Types.add) {
                    data.add(getImageItem());
                }
                adapter.refreshView(data);
                isCanRelease(data.size() > 1);
            }

            @Override
            public void onPreview(int position) {
                // Collects the path of every item. The add tile's entry is then dropped, so
                // positions line up with the image items shown before it.
                List<String> imgs = new ArrayList<>();
                for (TalkEditor talkEditor : data) {
                    imgs.add(talkEditor.getImageRes());
                }
                if (data.get(data.size() - 1).getType() == Types.add) {
                    imgs.remove(imgs.size() - 1);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putStringArrayList("images", (ArrayList<String>) imgs);
                ARouter.getInstance().jumpActivity("app/preview", bundle);
            }
        });
    }

    /**
     * Requests the whole set if any one permission is missing. Otherwise it goes straight to the
     * map.
     */
    private void requestNeedPermission() {
        boolean request = false;
        for (String per : PERMISSIONS) {
            if (!hasPermissionGranted(per)) {
                request = true;
                break;
            }
        }

        if (request) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
        } else {
            goToMap();
        }
    }

    private boolean hasPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A text-only post skips uploading entirely and sends the request with no images.
     */
    private void onUploadImage() {
        if (data.size() > 1) {
            temp = new ArrayList<>();
            for (TalkEditor editor : data) {
                // Filters out the add tile so temp holds only real images, in grid order.
                if (editor.getType() == Types.image) {
                    temp.add(editor);
                }
            }
            // start a fresh upload run so a repeated release does not reuse old state
            number = 0;
            images.clear();
            uploadImage(getImageName(), temp.get(number).getImageRes());
        } else {
            release(null);
        }
    }

    /**
     * Index into temp of the file being uploaded. It is shared with the upload callbacks and reset
     * before each run.
     */
    private int number = 0;
    private List<TalkEditor> temp;

    /**
     * Uploads run one at a time: each success callback adds its URL and starts the next file, so
     * images keeps the order of temp. Once the URL count equals temp.size() the post is sent with
     * every URL; a file that fails stops the chain there, hides the loading and says so.
     */
    private void uploadImage(final String objectName, final String uploadFilePath) {
        // Each upload starts on a new thread, including the follow-up uploads started from the
        // success callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OssService.getInstance().upload(XBaseActivity.mActivity, objectName,
                        uploadFilePath, "painting-article/", new IOssUploadListener() {
                            @Override
                            public void onSuccess(String url) {
                                Log.e("说说图片上传成功", url);
                                images.add(url);
                                if (images.size() == temp.size()) {
                                    release(images);
                                } else {
                                    number++;
                                    uploadImage(getImageName(), temp.get(number).getImageRes());
                                }
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                                showToastTips("图片上传失败");
                            }
                        });
            }
        }).start();
    }

    private void release(List<String> images) {
        Map<String, Object> map = new HashMap<>();
        // The placeholder text the receiver shows when no place is chosen is sent as an empty
        // address, and any other label is sent as it is.
        map.put("address", TextUtils.equals("所在位置", location.getText()) ? "" : location.getText().toString());
        map.put("articleId", "");
        map.put("content", editor.getText().toString().trim());
        map.put("flag", 2);
        // Null or empty URL lists become an empty string. Otherwise the URLs are joined in upload
        // order.
        map.put("images", !ObjectUtils.isEmpty(images) ? getImages(images) : "");
        map.put("title", "");
        map.put("userId", getUserId_2());
        presenter.onTalkRelease(map);
    }

    /**
     * Joins the URLs with commas and no trailing separator. For example, ["a","b","c"] gives
     * "a,b,c" and ["a"] gives "a".
     */
    private String getImages(List<String> images) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            if (i == images.size() - 1) {
                sb.append(images.get(i));
            } else {
                sb.append(images.get(i) + ",");
            }
        }
        return sb.toString();
    }

    /**
     * Switches the release button between its pressed and unpressed backgrounds to show whether
     * there is content.
     */
    private void isCanRelease(boolean isNotNull) {
        if (isNotNull) {
            release.setBackgroundResource(R.drawable.shape_btn_release_pressed_bg);
        } else {
            release.setBackgroundResource(R.drawable.shape_btn_release_unpressed_bg);
        }
    }

    @Override
    protected void onBack() {
        hideSoftKeyboard(editor);
        showDialogTip();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103 &&
                resultCode == Activity.RESULT_OK &&
                data != null) {
            List<ImageBean> imageBeans = data.getExtras()
                    .getParcelableArrayList("ImageBeans");
            Log.i("ImagePickerDemo", "选择的图片：" + imageBeans.toString());
            isCanRelease(imageBeans.size() > 0);
            if (imageBeans.size() > 0) {
                // The picker opens from the add tile, so the last item is the tile. It is removed
                // so the new images come before it.
                this.data.remove(this.data.size() - 1);
                adapter.refreshView(this.data);
            }
            for (ImageBean imageBean : imageBeans) {
                long id = imageBean.getImageId();
                this.data.add(getImageItem(imageBean.getImagePath()));
            }

            // With nine items the grid is full and the add tile is left off, which matches
            // getMaxImage returning 1 only while the tile is counted.
            if (this.data.size() != 9) {
                this.data.add(getImageItem(Types.add, imageBeans.get(imageBeans.size() - 1).getImagePath()));
            }

            adapter.refreshView(this.data);
        }
    }


    /**
     * Builds the add tile, which has an empty path.
     */
    private TalkEditor getImageItem() {
        return getImageItem(Types.add, "");
    }

    private TalkEditor getImageItem(String res) {
        return getImageItem(Types.image, res);
    }

    private TalkEditor getImageItem(Types type, String res) {
        TalkEditor talk = new TalkEditor();
        talk.setType(type);
        talk.setImageRes(res);
        return talk;
    }

    /**
     * The add tile takes up one slot. With 3 images plus the tile, data.size() is 4 and the picker
     * may add 6 more, for 9 in total.
     */
    private int getMaxImage() {
        return 10 - data.size();
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (TalkEditorPresenter) presenter;
    }

    @Override
    public TalkEditorPresenter getPresenter() {
        return new TalkEditorPresenterImpl(this);
    }

    private void showDialogTip() {
        // Asks for confirmation only when there is text or at least one image. The cancel button,
        // labelled exit, finishes and drops the edits, while the other button keeps the user
        // editing.
        if (editor.getText().toString().trim().length() > 0 || data.size() > 1) {
            new DialogTip(this)
                    .setTips("退出将不保留本次编辑的内容")
                    .setCancel("退出")
                    .setSure("继续编辑")
                    .setListener((DialogTip.OnCancelClickListener) () -> finish()).show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits the dialog to the first press, not key auto-repeat. The
        // method returns false for every key and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showDialogTip();
        }
        return false;
    }

    @Override
    public void onSuccess(Result result) {
        // Hides the loading that the release click showed, whether the post succeeded or not.
        hideSoftKeyboard(editor);
        hideLoading();
        if (result.isSuccess()) {
            ReleaseSucPop releaseSucPop = new ReleaseSucPop(this);
            releaseSucPop.setShowLayout(false);
            // Closing the success popup broadcasts the release-success action and then closes this
            // screen.
            releaseSucPop.setObserver(new ReleaseSucPop.IReleaseSucObserver() {
                @Override
                public void onDismiss() {
                    Intent intent = new Intent();
                    intent.setAction("com.prinera.ituyi.release.success.receiver");
                    sendBroadcast(intent);
                    finish();
                }
            });
            new XPopup.Builder(this)
                    .moveUpToKeyboard(false)
                    .enableDrag(false)
                    .isDestroyOnDismiss(true)
                    .asCustom(releaseSucPop)
                    .show();
        } else {
            // Code "101" with data attached shows the list from the result in an audit-failure
            // popup. Any other failure only shows the server message.
            if (TextUtils.equals("101", result.getCode()) && result.getData() != null) {
                new XPopup.Builder(this)
                        .isDarkTheme(true)
                        .isDestroyOnDismiss(true)
                        .asCustom(new AuditFailurePop(this, (List) result.getData()))
                        .show();
            } else {
                showToastTips(result.getMsg());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 matches the call in requestNeedPermission. A denial asks again for the
        // whole set unless that permission was denied for good, and the map opens only when every
        // permission is granted.
        switch (requestCode) {
            case 0:
                boolean reject = false;
                boolean askAgain = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        reject = true;
                        askAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                        showToastTips("拒绝" + permissions[i] + "权限会导致定位失败！");
                        break;
                    }
                }
                if (reject) {
                    if (askAgain) {
                        requestNeedPermission();
                    }
                } else {
                    goToMap();
                }
                break;
        }
    }

    /**
     * The release branch proceeds only when there is trimmed text or at least one image. It shows
     * loading before uploading, and that loading is hidden again in onSuccess or on upload
     * failure.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View view) {
            int id = view.getId();
            if (id == R.id.layout_right_btn_release) {
                if (editor.getText().toString().trim().length() > 0 ||
                        data.size() > 1) {
                    showLoading();
                    onUploadImage();
                }
            } else if (id == R.id.talk_editor_location_view) {
                requestNeedPermission();
            }
        }
    };

    private void goToMap() {
        // The jump to the map is posted with a 100 ms delay on a Handler created on the calling
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().jumpActivity("app/map.location", null);
            }
        }, 100);
    }

    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            String text = intent.getStringExtra("address");
            // One specific address value resets the label to the placeholder that release later
            // sends as an empty address. Any other value is shown as the location.
            if (!TextUtils.equals("不显示位置", text)) {
                location.setText(text);
            } else {
                location.setText("所在位置");
            }
        }
    });
}
