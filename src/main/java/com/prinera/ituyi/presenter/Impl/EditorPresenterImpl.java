/*
 * Builds the data for the profile-editing screen and sends edits back to the server for an
 * EditorView. The constructor registers itself with the view and starts loading area data in the
 * background. initUserInfo then turns a User into a fixed sequence of UserInfo rows and hands the
 * shared data list to the view, while the area, city and gender lists feed pickers. onSubmit posts
 * a map of changed fields and reports either the updated User or the server message to the same
 * view.
 */
package com.prinera.ituyi.presenter.Impl;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.prinera.ituyi.activity.mine.EditorUserInfoActivity;
import com.prinera.ituyi.bean.UserInfo;
import com.prinera.ituyi.presenter.EditorPresenter;
import com.prinera.ituyi.view.EditorView;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.XBaseApplication;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.DateUtils;
import com.prinono.xbase.view.area.AreaData;
import com.prinono.xbase.view.area.AreaModel;
import com.prinono.xbase.view.area.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class EditorPresenterImpl implements EditorPresenter {
    private EditorView editorView;
    private UserInfo userInfo;
    /**
     * Rows handed to the view; initUserInfo appends to this list, so each call adds another full
     * set of nine rows after any rows already present.
     */
    private List<UserInfo> data;
    /**
     * Names of the top-level areas, with cities holding the matching city lists; both start empty
     * and are filled on the main thread once the area task finishes.
     */
    private ArrayList<String> areaList;
    private ArrayList<ArrayList<String>> cities;

    public EditorPresenterImpl(EditorView editorView) {
        this.editorView = editorView;
        editorView.setPresenter(this);
        data = new ArrayList<>();
        areaList = new ArrayList<>();
        cities = new ArrayList<>();
        // Runs after the lists are created, because the background task's completion step writes
        // into them.
        initArea();
    }

    /**
     * Appends nine rows in a fixed display order. The avatar row is flagged as an image, the two
     * read-only rows hide the next arrow, and blank optional fields fall back to placeholder text
     * through format.
     */
    @Override
    public void initUserInfo(User result) {
        userInfo = new UserInfo();
        userInfo.setItem("头像");
        userInfo.setValue(result.getAvatar());
        userInfo.setImage(true);
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("昵称");
        userInfo.setValue(result.getNickname());
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("爱涂艺号");
        userInfo.setValue(result.getItuyiNum());
        userInfo.setShowNext(false);
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("涂龄");
        // This row shows the span from the account's creation time to now, and uses line type 1 to
        // separate it from the editable rows below.
        userInfo.setValue(formatTime(result.getCreated_time()));
        userInfo.setShowNext(false);
        userInfo.setLineType(1);
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("性别");
        userInfo.setValue(format(result.getSex(), "未知"));
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("生日");
        userInfo.setValue(format(result.getBirthday(), "未设置"));
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("职业");
        userInfo.setValue(format(result.getOccupation(), "未设置"));
        userInfo.setHaveLabel(true);
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("所在地");
        userInfo.setValue(format(result.getCity(), "未设置"));
        data.add(userInfo);

        userInfo = new UserInfo();
        userInfo.setItem("个性签名");
        userInfo.setValue(format(result.getSignature(), "未填写"));
        data.add(userInfo);

        editorView.onInitSuccess(data);
    }

    /**
     * Keeps the first three and last three characters around "...", so "ABCDEFGH" becomes
     * "ABC...FGH"; a string shorter than three characters makes substring throw.
     */
    private String getTuYiCode(String tuYiCode) {
        return tuYiCode.substring(0, 3) + "..." + tuYiCode.substring(tuYiCode.length() - 3, tuYiCode.length());
    }

    /**
     * Parses time with converToDate and measures from it to the current date; the logged text
     * comes from getBetweenDayTime, while the returned text comes from getBetweenDayTime1.
     */
    public String formatTime(String time) {
        Log.e("时间", DateUtils.getBetweenDayTime(DateUtils.converToDate(time), new Date()));
        return DateUtils.getBetweenDayTime1(DateUtils.converToDate(time), new Date());
    }

    /**
     * Returns def unless it is null or empty, in which case res is used; for example, a null
     * birthday yields the placeholder passed in as res.
     */
    private String format(String def, String res) {
        return TextUtils.isEmpty(def) ? res : def;
    }

    @Override
    public List<UserInfo> getData() {
        return this.data;
    }

    /**
     * Reads the area JSON off the main thread, then in onPostExecute on the main thread appends
     * each non-null entry's cities, and its name when that name is non-blank. A null model or an
     * empty list leaves both lists empty.
     */
    @Override
    public void initArea() {
        new AsyncTask<Void, Void, AreaModel>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected AreaModel doInBackground(Void... params) {
                return Utils.readAreaJson(XBaseApplication.getInstance(), AreaModel.class);
            }

            @Override
            protected void onPostExecute(AreaModel areaModel) {
                super.onPostExecute(areaModel);
                if (areaModel == null) {
                    return;
                }
                List<AreaData> area = areaModel.getData();
                if (area != null && !area.isEmpty()) {
                    for (AreaData areaData : area) {
                        if (areaData == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(areaData.getName())) {
                            areaList.add(areaData.getName());
                        }
                        cities.add(areaData.getCities());
                    }
                }
            }
        }.execute();
    }

    /**
     * Returns the live list rather than a copy, so it stays empty until the area task has
     * completed.
     */
    @Override
    public ArrayList<String> getAreaList() {
        return areaList;
    }

    @Override
    public ArrayList<ArrayList<String>> getCities() {
        return cities;
    }

    /**
     * Builds a new two-entry list on each call.
     */
    @Override
    public ArrayList<String> getGenders() {
        ArrayList<String> genders = new ArrayList<>();
        genders.add("男");
        genders.add("女");
        return genders;
    }

    /**
     * When the result reports success, the returned User goes to onSubmitSuc; otherwise the server
     * message is shown through onMessage.
     */
    @Override
    public void onSubmit(Map<String, Object> map) {
        DataManager.getInstance().getUserService(EditorUserInfoActivity.class).updateUserInfo(map, new NetCallBack<Result<User>>() {
            @Override
            public void onSuccess(Result<User> result) {
                Log.e("修改个人信息", new Gson().toJson(result));
                if (result.isSuccess()) {
                    editorView.onSubmitSuc(result.getData());
                } else {
                    editorView.onMessage(result.getMsg());
                }
            }
        });
    }
}
