/*
 * Full-screen dialog that lets the user reorder work sets by dragging and hands its held list
 * back. Callers set the data and listener, then call show. onCreate builds the list with an
 * ItemTouchHelper tied to the adapter, and both onCreate and show push the current data into the
 * adapter. The adapter starts drags through the helper. The complete button passes the held list
 * to the observer and then dismisses, while the close button dismisses with no callback.
 */
package com.prinera.ituyi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.editor.ItemTouchCallback;
import com.prinera.ituyi.adapter.OpusSetSortAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.xbase.biz.PerfectClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 *    描述：作品排序弹窗
 */
public class OpusSortUi extends Dialog {
    private ImageView mClose;
    private TextView mComplete;
    private LinearLayout parent;
    private XRecyclerView xRecyclerView;

    private OpusSetSortAdapter adapter;

    /**
     * Built by setData; this same list object goes to the adapter and to onResult.
     */
    private List<OpusSet> data;

    private ItemTouchHelper itemTouchHelper;

    /**
     * Kept to read display metrics when sizing the root layout.
     */
    private Context context;

    private ISortCompleteObserver observer;

    public OpusSortUi(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_opus_sort);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        // Order matters: views and the adapter must exist before sizing, filling and wiring
        // events.
        initViews();
        setLayoutParams();
        refreshView();
        initEvent();
    }

    private void initViews() {
        parent = findViewById(R.id.layout_dialog_opus_list_parent);
        mClose = findViewById(R.id.layout_dialog_opus_list_close);
        mComplete = findViewById(R.id.layout_dialog_opus_list_complete);
        xRecyclerView = findViewById(R.id.layout_dialog_opus_list_recycler_view);
        setXRecyclerView();
    }

    private void setXRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        // Load-more and pull refresh are both turned off, leaving a plain scrolling list.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);

        adapter = new OpusSetSortAdapter();
        xRecyclerView.setAdapter(adapter);

        // The callback receives the adapter so drag moves can reach it, and the helper is attached
        // to the list to handle the gestures.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(xRecyclerView);
    }

    private void setLayoutParams(){
        // Sizes the root layout to the full display in pixels, for example 1080 by 2340 on such a
        // screen, so the content fills the screen.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        parent.setLayoutParams(layoutParams);
    }

    private void refreshView(){
        adapter.refreshView(data);
    }

    @Override
    public void show() {
        // onCreate runs inside the first super.show(), so the first show refreshes the adapter
        // twice. Later shows refresh it with whatever setData last stored.
        super.show();
        refreshView();
    }

    private void initEvent(){
        // The adapter calls this with a view holder to begin dragging it through the helper.
        adapter.setStartDragListener(itemTouchHelper::startDrag);
        mClose.setOnClickListener(listener);
        mComplete.setOnClickListener(listener);
    }

    /**
     * 设置数据
     * @param data
     */
    public OpusSortUi setData(List<OpusSet> data){
        // A new list is made on each call, so the adapter and observer never get the caller's list
        // object itself.
        this.data = new ArrayList<>();
        this.data.addAll(formatData(data));
        return this;
    }

    /**
     * 格式化数据，显示给用户看的
     * @param data
     * @return
     */
    private List<OpusSet> formatData(List<OpusSet> data){
        // Works on the caller's list in place. Example: [A, B, C] becomes [new set of type 2, B,
        // C], and that is what setData copies. An empty or null list is returned unchanged.
        if (data != null && data.size() > 0){
            data.remove(0);
            OpusSet opusSet = new OpusSet();
            opusSet.setType(2);
            data.add(0, opusSet);
        }
        return data;
    }

    /**
     * 设置监听
     * @param observer
     * @return
     */
    public OpusSortUi setListener(ISortCompleteObserver observer){
        this.observer = observer;
        return this;
    }

    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Both buttons share this listener, and the view ID picks the action.
            switch (v.getId()){
                case R.id.layout_dialog_opus_list_close:
                    dismiss();
                    break;
                case R.id.layout_dialog_opus_list_complete:
                    if (observer != null){
                        // Passes the dialog's own list, not a copy.
                        observer.onResult(data);
                    }
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Called with the held list when complete is pressed.
     */
    public interface ISortCompleteObserver{
        void onResult(List<OpusSet> sortList);
    }
}
