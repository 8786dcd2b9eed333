/*
 * Bottom sheet that lists the user's opus sets and moves one article into whichever set is tapped.
 * onCreate binds views, wires listeners and loads the sets, and the set whose id matches
 * showReelId is drawn as selected. A tap selects that row at once and sends a move request.
 * Success records the new set id, tells the observer and closes; failure redraws the selection
 * from the unchanged showReelId. The builder button opens an EditorPopup for a new set title and
 * reloads the list after the server creates the set.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.HomeActivity;
import com.prinera.ituyi.adapter.OpusSetMoveAdapter;
import com.prinera.ituyi.observer.IOpusSetObserver;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.net.back.NetCallBack;
import com.prinono.xbase.utils.PhoneMode;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpusMoveToPop extends BaseBottomPopupView {

    private Context context;
    /**
     * articleId is the article being moved. showReelId is the id of the set it currently belongs
     * to, and it decides which row shows as selected.
     */
    private String articleId, showReelId;

    private ImageView mClose;
    private TextView mBuilder;
    private XRecyclerView xRecyclerView;

    private OpusSetMoveAdapter adapter;
    /**
     * Created in setData before the first request, and refilled wholesale on each list response.
     */
    private List<OpusSet> data;

    private IMoveToObserver observer;

    public void setObserver(IMoveToObserver observer) {
        this.observer = observer;
    }

    public OpusMoveToPop(Context context) {
        super(context);
        this.context = context;
    }

    public OpusMoveToPop(Context context, String articleId, String showReelId) {
        super(context);
        this.context = context;
        this.showReelId = showReelId;
        this.articleId = articleId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initViews();
        initEvent();
        setData();

    }

    private void initViews() {
        mClose = findViewById(R.id.layout_dialog_opus_list_close);
        mBuilder = findViewById(R.id.layout_dialog_opus_list_builder);
        xRecyclerView = findViewById(R.id.layout_dialog_opus_list_recycler_view);

        setXRecyclerView();
    }

    private void setXRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);

        adapter = new OpusSetMoveAdapter();
        xRecyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        mClose.setOnClickListener(listener);
        mBuilder.setOnClickListener(listener);

        adapter.setObserver(new IOpusSetObserver() {
            @Override
            public void onItemClick(int position) {

                // Clears every selection so only the tapped row is highlighted while the move is
                // in flight.
                for (OpusSet set: data) {
                    set.setSelected(false);
                }

                data.get(position).setSelected(true);
                adapter.refreshView(data);

                // The loading indicator is hidden in moveTo's callback, on success and failure
                // alike.
                showLoading();
                moveTo(data.get(position));

            }

            @Override
            public void onEllipsis(int position) {

            }

            @Override
            public void onBuilder() {

            }

            @Override
            public void onSort() {

            }

        });
    }

    private void setData() {
        data = new ArrayList<>();
        requestOpusList();
    }

    private void requestOpusList() {
        // Replaces the list contents rather than appending, so reloading after creating a set adds
        // no duplicates.
        DataManager.getInstance().getOpusService(HomeActivity.class).onUserOpusList(getUserId(), new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("用户作品集", new Gson().toJson(result));

                if (result.isSuccess()) {
                    if (result.getData() != null){
                        data.clear();
                        data.addAll(result.getData());
                        refreshView();
                    }
                }
            }
        });
    }

    private void refreshView() {
        for (OpusSet opusSet: data) {
            // Selection is recomputed from showReelId alone. That is why moveTo's failure path can
            // undo a tapped highlight by calling this method.
            if (TextUtils.equals(opusSet.getId(), showReelId)){
                opusSet.setSelected(true);
            }else {
                opusSet.setSelected(false);
            }
        }
        adapter.refreshView(data);
    }

    private void builderOpusList(String title) {
        DataManager.getInstance().getOpusService(HomeActivity.class).onBuilder(title, getUserId(), new NetCallBack<ResultL<OpusSet>>() {
            @Override
            public void onSuccess(ResultL<OpusSet> result) {
                Log.e("新建作品集", new Gson().toJson(result));

                if (result.isSuccess()) {
                    // A successful create is followed by a full reload of the user's sets.
                    requestOpusList();
                }
            }
        });
    }

    /**
     * Sends a one-element id list along with the target set id, using the same add-or-remove call
     * as OpusAddPop.
     */
    private void moveTo(OpusSet opusSet){
        Map<String, Object> map = new HashMap<>();

        List<String> idList = new ArrayList<>();
        idList.add(articleId);

        map.put("articleIdList", idList);
        map.put("showReelId", opusSet.getId());

        DataManager.getInstance().getOpusService(HomeActivity.class).onAddOrRemoveOpus(map, new NetCallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                Log.e("作品集添加或移除作品", new Gson().toJson(result));
                hideLoading();
                if (result.isSuccess()) {
                    // Updating showReelId before refreshView keeps the new set selected in the
                    // redraw.
                    showReelId = opusSet.getId();
                    refreshView();

                    if (observer != null){
                        observer.onMoveToComplete(opusSet);
                    }

                    dismiss();
                } else {
                    // On failure the highlight reverts to the set recorded in showReelId.
                    refreshView();
                }
            }
        });
    }

    // 监听
    private final PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.layout_dialog_opus_list_close:
                    dismiss();
                    break;

                case R.id.layout_dialog_opus_list_builder:
                    // Creation is refused once 10 sets are loaded. For example, with 9 sets the
                    // editor opens, and after a successful create the reload brings the count to
                    // 10.
                    if (data.size() >= 10){
                        showToastTips("最多创建10个作品集");
                        return;
                    }

                    EditorPopup popup = new EditorPopup(getContext());
                    // Titles are capped at 16 characters and the editor's delete icon starts
                    // hidden. The trimmed title the editor returns goes to builderOpusList.
                    popup.setLength(16)
                            .setTitle("新建作品集")
                            .setHint("输入标题")
                            .setShow(false)
                            .setObserver(title -> builderOpusList(title));

                    // Shown with the constructor's context, with the soft keyboard opened
                    // automatically.
                    new XPopup.Builder(context)
                            .autoOpenSoftInput(true)
                            .asCustom(popup)
                            .show();
                    break;

                default:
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
        Log.e("tag","知乎评论 onDismiss");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_dialog_opus_move_to;
    }

    @Override
    protected int getMaxHeight() {

        // When PhoneMode's device check passes, the height is the display's pixel height plus the
        // navigation bar minus the status bar, e.g. 2340 + 130 - 80 = 2390 pixels. Other devices
        // use the full window height.
        if (PhoneMode.isXiaoMi()){
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            defaultDisplay.getMetrics(metrics);
            return metrics.heightPixels + PhoneMode.getNavigationBarHeight(context) - PhoneMode.getStatusBarHeight(context);
        }
        return (int) (XPopupUtils.getWindowHeight(getContext()) * 1.0F);
    }


    public interface IMoveToObserver{
        void onMoveToComplete(OpusSet opusSet);
    }
}
