/*
 * Profile editing screen in the presenter/view pattern. The presenter supplies the rows through
 * getData and the pick lists, and every edit follows one path: setValue updates the row locally,
 * then presenter.onSubmit sends a map holding uid plus the one changed field. Row positions 0, 1,
 * 4, 5, 6, 7 and 8 open a camera chooser, text editors, option pickers, a date picker or the
 * profession screen; positions without a case do nothing. The profession choice returns through a
 * receiver registered in onInit and removed in onDestroy. Avatar images come back in
 * onActivityResult, are uploaded to OSS, and the returned path is submitted.
 */
package com.prinera.ituyi.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.OptionsPickerView;
import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.EditorAdapter;
import com.prinera.ituyi.bean.Profession;
import com.prinera.ituyi.bean.UserInfo;
import com.prinera.ituyi.observer.ICameraWindowClickBiz;
import com.prinera.ituyi.observer.IOssUploadListener;
import com.prinera.ituyi.oss.OssService;
import com.prinera.ituyi.presenter.EditorPresenter;
import com.prinera.ituyi.presenter.Impl.EditorPresenterImpl;
import com.prinera.ituyi.receiver.ProfessionSelectReceiver;
import com.prinera.ituyi.ui.CameraWindow;
import com.prinera.ituyi.ui.EditorWindow;
import com.prinera.ituyi.view.EditorView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.base.config.UserConfig;
import com.prinono.base.xnet.bean.User;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.wheelpickerview.DatePicker2;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.data.ImageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditorUserInfoActivity extends BaseTitleBarActivity<EditorPresenter> implements EditorView {

    /**
     * Assigned in setPresenter by casting the base presenter; getPresenter builds an
     * EditorPresenterImpl bound to this view.
     */
    private EditorPresenter presenter;
    private EditorAdapter adapter;
    private ListView listView;
    /**
     * Current avatar path, read from the stored user in setUpData and replaced by each
     * onSubmitSuc, so an upload can delete the avatar it replaces.
     */
    private String lastPath;

    /**
     * Reads the Profession from the "bundle" extra, writes it into row 6 and submits it as
     * "occupation".
     */
    private ProfessionSelectReceiver receiver = new ProfessionSelectReceiver((context, intent) -> {

        Bundle bundle = intent.getBundleExtra("bundle");
        Profession profession = (Profession) bundle.getSerializable("profession");
        setValue(6, profession.getProfession());
        presenter.onSubmit(getMap("occupation", profession.getProfession()));
    });

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        listView = contentView.findViewById(R.id.editor_user_info_list_view);
    }

    @Override
    public void onInit() {
        super.onInit();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prinera.ituyi.profession.selected.receiver");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
        createCameraTempFile(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        adapter = new EditorAdapter();
        listView.setAdapter(adapter);
        // Captured before any edit, so the first new upload knows which old avatar to delete.
        lastPath = getUserInfo().getAvatar();
        // The row list comes back through onInitSuccess, which fills the adapter.
        presenter.initUserInfo(getUserInfo());
    }

    @Override
    public void setUpListener() {
        super.setUpListener();

        adapter.setOnItemClickListener(position -> {

            switch (position) {

                case 0:
                    /**
                     * 更换头像
                     */
                    CameraWindow.getInstance()
                            .setContext(EditorUserInfoActivity.this)
                            .setListener(new ICameraWindowClickBiz() {
                                @Override
                                public void onCamera() {
                                    gotoAlbum(ImagePickType.ONLY_CAMERA);
                                }

                                @Override
                                public void onAlbum() {
                                    gotoAlbum(ImagePickType.SINGLE);
                                }
                            })
                            .show();
                    break;
                case 1:
                    /**
                     * 昵称
                     */
                    EditorWindow.getInstance()
                            .setContext(EditorUserInfoActivity.this)
                            .setHint("不超过10个字")
                            .setLength(10)
                            .setTitle("修改昵称")
                            .setText(getUserNickName())
                            .setListener(nickname -> {
                                setValue(1, nickname);
                                presenter.onSubmit(getMap("nickname", nickname));
                            })
                            .showKeyBoard(text -> showSoftKeyboard(text))
                            .show();
                    break;
                case 4:
                    /**
                     * 性别
                     */
                    OptionsPickerView optionsPickerView = new OptionsPickerView(this);
                    // The same genders list backs both the picker and the lookup below, so
                    // options1 indexes both.
                    optionsPickerView.setPicker(presenter.getGenders());
                    optionsPickerView.setCyclic(false);
                    optionsPickerView.setOnoptionsSelectListener((options1, option2, options3) -> {
                        String gender = (String) presenter.getGenders().get(options1);
                        setValue(4, gender);
                        presenter.onSubmit(getMap("sex", gender));
                    });
                    optionsPickerView.show();
                    break;
                case 5:
                    /**
                     * 生日
                     */
                    DatePicker2 picker = new DatePicker2(EditorUserInfoActivity.this);
                    picker.setSureBgColor(R.color.mainColor);
                    // Birthdays are kept as year/month/day joined by "/", the same format the
                    // listener below writes. For example, "1990/5/12" splits into three parts and
                    // seeds the picker with them. A value with no "/" gives one part, and the
                    // picker starts at its own current date instead.
                    String date = ((UserInfo) presenter.getData().get(5)).getValue();
                    String[] split = date.split("/");
                    int length = split.length;
                    if (length > 1) {
                        picker.setDate(split[0],split[1],split[2]);
                    } else {
                        picker.setDate(picker.getYear(),picker.getMonth(),picker.getDay());
                    }
                    picker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    picker.setBirthdayListener((year, month, day) -> {
                        // Builds the stored string, for example 1990, 5, 12 becomes "1990/5/12".
                        String birthday = year + "/" + month + "/" + day;
                        setValue(5, birthday);
                        presenter.onSubmit(getMap("birthday", birthday));
                    });
                    break;
                case 6:
                    /**
                     * 职业
                     */
                    Bundle bundle = new Bundle();
                    // Passes the current occupation to the profession screen under "profession";
                    // the choice returns through the receiver above.
                    bundle.putString("profession", ((UserInfo) presenter.getData().get(6)).getValue());

                    ARouter.getInstance().jumpActivity("app/mine/profession", bundle);
                    break;
                case 7:
                    /**
                     * 地址
                     */
                    OptionsPickerView optionsPickerView2 = new OptionsPickerView(this);
                    // The cities list is indexed by area, so each area position has its own list
                    // of cities.
                    optionsPickerView2.setPicker(presenter.getAreaList(), presenter.getCities(), true);
                    optionsPickerView2.setCyclic(false);
                    optionsPickerView2.setOnoptionsSelectListener((options1, option2, option3) -> {
                        // Joins the area at options1 and the city at option2 of that area's
                        // sublist with a tab, so area A and city B are stored as "A\tB".
                        String address = (String) presenter.getAreaList().get(options1) +
                                "\t" +
                                (String) ((ArrayList) presenter.getCities().get(options1)).get(option2);

                        setValue(7, address);
                        presenter.onSubmit(getMap("city", address));
                    });
                    optionsPickerView2.show();
                    break;
                case 8:

                    // Treats the "未填写" placeholder as empty, so the editor starts blank instead of
                    // showing the placeholder as text.
                    String signature = TextUtils.equals("未填写", ((UserInfo) presenter.getData().get(8)).getValue()) ? "" : ((UserInfo) presenter.getData().get(8)).getValue();
                    /**
                     * 个性签名
                     */
                    EditorWindow.getInstance()
                            .setContext(EditorUserInfoActivity.this)
                            .setTitle("个性签名")
                            .setLength(50)
                            .setHint("不超过50个字")
                            .setText(signature)
                            .setListener(newSignature -> {

                                setValue(8, newSignature);
                                presenter.onSubmit(getMap("signature", newSignature));
                            })
                            .showKeyBoard(text -> showSoftKeyboard(text))
                            .show();
                    break;
            }
        });
    }

    /**
     * Every submit carries only uid plus the single changed field, so the server updates one field
     * per call.
     */
    private Map<String, Object> getMap(String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", getUserId_2());
        params.put(key, value);
        return params;
    }

    /**
     * Changes the presenter's own row object in place, then pushes the whole list back to the
     * adapter. The position is the same row index used by the click cases.
     */
    private void setValue(int position, String value) {
        ((UserInfo) presenter
                .getData()
                .get(position))
                .setValue(value);
        adapter.updateView(presenter.getData());
    }

    @Override
    public void onInitSuccess(List<UserInfo> data) {
        adapter.updateView(data);
    }

    @Override
    public void onSubmitSuc(User user) {
        /**
         * 修改用户信息
         */
        setValue(0, user.getAvatar());
        lastPath = user.getAvatar();
        // Saves the returned user locally, then rebroadcasts it; setPackage limits delivery to
        // this app's own receivers.
        UserConfig.setUserInfo(EditorUserInfoActivity.this, user);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", user);
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.user.info.change.receiver");
        intent.setPackage(getPackageName());
        this.sendBroadcast(intent);
    }

    @Override
    public void onMessage(String message) {
        showToastTips(message);
    }

    @Override
    public void setPresenter(XBasePresenter xBasePresenter) {
        presenter = (EditorPresenter) xBasePresenter;
    }

    @Override
    public EditorPresenter getPresenter() {
        return new EditorPresenterImpl(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles the image picker's result, which carries the picked images under "ImageBeans".
        if (requestCode == 103 && resultCode == Activity.RESULT_OK && data != null) {

            Bundle bundle = data.getExtras();
            List<ImageBean> pSelectImgData = bundle.getParcelableArrayList("ImageBeans");
            Log.i("ImagePickerDemo", "选择的图片：" + pSelectImgData.toString());

            String temp = "";
            // Keeps the last image's path; both pick types used here request one image. An empty
            // list leaves temp empty.
            for (ImageBean bean : pSelectImgData) {
                temp = bean.getImagePath();
            }
            OssService.getInstance().upload(mActivity, getUserId_2(), temp, new IOssUploadListener() {
                @Override
                public void onSuccess(String headerImgPath) {
                    /**
                     * 上传成功
                     */
                    Log.e("headerImgPath =", headerImgPath);
                    // Submits the uploaded path as "avatar"; onSubmitSuc then refreshes row 0 and
                    // lastPath from the server's reply.
                    presenter.onSubmit(getMap("avatar", headerImgPath));
                    /**
                     * 删除oss头像图片
                     */
                    if (lastPath != null && !TextUtils.isEmpty(lastPath)) {
                        Log.e("lastPath =", lastPath);
                        String[] split = lastPath.split("/");
                        OssService.getInstance().delete(mActivity, split[split.length - 1]);
                    }
                }

                @Override
                public void onFailure() {
                    /**
                     * 上传失败
                     */
                    showToastTips("头像上传失败");
                }
            });
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_editor_user_info;
    }

    @Override
    protected String getMainTitle() {
        return "编辑资料";
    }
}
