/*
 * Shows one user's collections of works in a list and keeps it in step with the server through a
 * presenter. initialize asks the presenter for the list for uid, and the answer arrives in
 * onUserOpusList, which refills the shared data list that every adapter callback later indexes by
 * position. When uid matches the logged-in user, a blank type-1 entry is put first and the create
 * button logic applies; otherwise entries are marked as another user's. A successful create or
 * delete, and any of the three broadcasts bound in onCreated, trigger a fresh fetch, and each
 * fetch result broadcasts the set count.
 */
package com.prinera.ituyi.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.OpusSetAdapter;
import com.prinera.ituyi.enums.Share;
import com.prinera.ituyi.observer.INoticeObserver;
import com.prinera.ituyi.observer.IOpusListWindowObserver;
import com.prinera.ituyi.observer.IOpusSetObserver;
import com.prinera.ituyi.presenter.mine.OpusListPresenter;
import com.prinera.ituyi.presenter.mine.impl.OpusListPresenterImpl;
import com.prinera.ituyi.receiver.NoticeReceiver;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.EditorWindow;
import com.prinera.ituyi.ui.OpusListWindow;
import com.prinera.ituyi.ui.OpusSortUi;
import com.prinera.ituyi.view.OpusListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.prinono.arouter.ARouter;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is built by getPresenter and stored through setPresenter, so the presenter field
 * is null until that runs; uid must be read in onCreated before initialize uses it.
 */
public class OpusListFragment extends BaseFragment<OpusListPresenter> implements OpusListView {

    private XRecyclerView xRecyclerView;
    private TextView builder;
    private TextView noData;

    private String uid;
    /**
     * The same list the adapter shows, in the same order, so positions from adapter callbacks
     * index it directly; created empty in setXRecyclerView.
     */
    private List<OpusSet> data;
    private OpusSetAdapter adapter;

    private OpusListPresenter presenter;
    /**
     * Each of the three receivers only re-fetches the list for uid; they differ just in the action
     * they are bound to in onCreated.
     */
    private NoticeReceiver receiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            presenter.onUserOpusList(uid);
        }
    });
    private NoticeReceiver refreshListReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            presenter.onUserOpusList(uid);
        }
    });

    public NoticeReceiver recycleBinReceiver = new NoticeReceiver(new INoticeObserver() {
        @Override
        public void onNotice(Context context, Intent intent) {
            presenter.onUserOpusList(uid);
        }
    });

    public static OpusListFragment getInstance(String uid) {
        return new OpusListFragment(uid);
    }

    /**
     * The system restores the fragment through this one; uid then comes from the arguments.
     */
    public OpusListFragment() {
    }

    /**
     * Stores uid in the arguments as well, so onCreated can read it back after the system
     * recreates the fragment through the empty constructor.
     */
    public OpusListFragment(String uid) {
        this.uid = uid;
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        setArguments(bundle);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        // getArguments is null for a fragment built with the empty constructor and never given
        // arguments, and this line would then throw, so creating it through getInstance is
        // required.
        uid = getArguments().getString("uid");
        bindReceiver("com.prinera.ituyi.notice.show.reel.query.refresh.receiver", receiver);
        bindReceiver("com.prinera.ituyi.release.success.receiver", refreshListReceiver);
        bindReceiver("com.prinera.ituyi.notice.recycle.bin.recovery.refresh.receiver", recycleBinReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each receiver bound in onCreated is unbound here, so none outlives the fragment.
        unBindReceiver(receiver);
        unBindReceiver(refreshListReceiver);
        unBindReceiver(recycleBinReceiver);
    }

    @Override
    public void initView(View v) {
        xRecyclerView = v.findViewById(R.id.mine_opus_list_recycler_view);
        // Must run before setListener, since the adapter and data list are created inside it.
        setXRecyclerView();
        builder = v.findViewById(R.id.mine_opus_list_builder);
        noData = v.findViewById(R.id.null_data_tip);
    }

    private void showNullView(boolean show) {
        if (show) {
            noData.setVisibility(View.VISIBLE);
            noData.setText(getNoDataTip());
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    private void setXRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        xRecyclerView.setLayoutManager(manager);
        xRecyclerView.setRefreshProgressStyle(5);
        xRecyclerView.setLoadingMoreProgressStyle(5);
        // Pull-to-refresh and load-more are both off, so the list changes only through presenter
        // fetches and sorting.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setPullRefreshEnabled(false);
        data = new ArrayList<>();
        adapter = new OpusSetAdapter();
        xRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initialize() {
        presenter.onUserOpusList(uid);
    }

    @Override
    public void setListener() {
        builder.setOnClickListener(listener);
        adapter.setObserver(new IOpusSetObserver() {
            @Override
            public void onBuilder() {
                builder();
            }

            @Override
            public void onSort() {
                // The sort dialog gets a copy, so its reordering leaves data untouched until a
                // result comes back; on own lists the copy still holds the type-1 entry.
                List<OpusSet> list = new ArrayList<>();
                list.addAll(data);
                new OpusSortUi(getActivity()).setData(list).setListener(new OpusSortUi.ISortCompleteObserver() {
                    @Override
                    public void onResult(List<OpusSet> list) {
                        // The sorted order is sent to the presenter and also shown at once through
                        // onUserOpusList, without waiting for a re-fetch.
                        presenter.onSort(presenter.resetData(list));
                        onUserOpusList(presenter.resetData(list));
                    }
                }).show();
            }

            @Override
            public void onEllipsis(int position) {
                OpusListWindow.getInstance().setContext(mActivity).setListener(new IOpusListWindowObserver() {
                    @Override
                    public void onShare(Share share) {
                        // Sharing only shows a toast message.
                        showToastTips("功能研发中");
                    }

                    @Override
                    public void addOpus() {
                        Bundle bundle = new Bundle();
                        // Unlike onItemClick, the full data list goes along here, including any
                        // type-1 entry.
                        bundle.putSerializable("OpusSet", data.get(position));
                        bundle.putSerializable("List<OpusSet>", (Serializable) data);
                        ARouter.getInstance().jumpActivity("app/opus/detail", bundle);
                    }

                    @Override
                    public void onSetting() {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OpusSet", data.get(position));
                        ARouter.getInstance().jumpActivity("app/mine/opus.list/setting", bundle);
                    }

                    @Override
                    public void onDelete() {
                        // Deletion runs only after the user confirms; the id is read from data at
                        // that moment and the reply arrives in onDeleteSuc.
                        new DialogTip(getActivity())
                                .setTips("确定要删除当前作品集？")
                                .setContent("作品集中的作品不会被删除")
                                .setSureColor(ResourceUtil.getColors(R.color.red))
                                .setListener((DialogTip.OnSureClickListener) () -> presenter.onDelete(data.get(position).getId()))
                                .show();
                    }
                }).show();
            }

            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("OpusSet", data.get(position));
                // Own lists carry the type-1 entry at index 0, added in onUserOpusList. It is
                // left out of the copy handed to the detail screen; other users' lists have no
                // such entry.
                List<OpusSet> sets = new ArrayList<>(data);
                if (!data.get(position).isOther()) {
                    sets.remove(0);
                }
                bundle.putSerializable("List<OpusSet>", (Serializable) sets);
                ARouter.getInstance().jumpActivity("app/opus/detail", bundle);
            }
        });
    }

    private void builder() {
        // Creation is refused once data holds more than 10 entries, e.g. 11; on own lists data
        // includes the type-1 entry, so 10 fetched sets plus that entry make 11.
        if (data.size() > 10) {
            showToastTips("最多创建10个作品集");
        } else {
            // The entered name, up to 16 characters, goes to presenter.onBuilder with uid; the
            // reply arrives in onBuilderSuc.
            EditorWindow.getInstance()
                    .setContext(getActivity())
                    .setTitle("新建作品集")
                    .setLength(16)
                    .setHint("请输入作品集名称，最多16个字")
                    .setListener(name -> presenter.onBuilder(name, uid))
                    .showKeyBoard(text -> showSoftKeyboard(text))
                    .show();
        }
    }

    @Override
    public void onUserOpusList(List<OpusSet> list) {
        data.clear();
        // The count is taken from the fetched list before the type-1 entry is added. An empty or
        // null list counts 0.
        onTotal(list);
        if (list != null && list.size() > 0) {
            data.addAll(list);
            // Only for the logged-in user's own list is a blank type-1 entry put at index 0, ahead
            // of the fetched sets.
            if (TextUtils.equals(uid, getUserId())) {
                OpusSet opusSet = new OpusSet();
                opusSet.setType(1);
                data.add(0, opusSet);
            }
            // format marks every entry, the type-1 entry included, before the adapter redraws.
            adapter.refreshView(format(data));
            builder.setVisibility(View.GONE);
            showNullView(false);
        } else {
            // With nothing fetched, the adapter gets the now-empty data; the owner sees the create
            // button instead of the empty tip, while other users' lists show the tip.
            adapter.refreshView(data);
            if (TextUtils.equals(uid, getUserId())) {
                builder.setVisibility(View.VISIBLE);
            } else {
                builder.setVisibility(View.GONE);
                showNullView(true);
            }
        }
    }

    /**
     * Sets isOther and uid on each entry in place and returns the same list; onItemClick relies on
     * isOther to decide whether index 0 is dropped.
     */
    private List<OpusSet> format(List<OpusSet> list) {
        for (OpusSet opusSet : list) {
            if (!TextUtils.equals(uid, getUserId())) {
                opusSet.setOther(true);
                opusSet.setUid(uid);
            } else {
                opusSet.setOther(false);
                opusSet.setUid(getUserId());
            }
        }
        return list;
    }

    /**
     * Broadcasts the set count tagged with Number.opusList under the number refresh action;
     * getActivity must be non-null here or the send throws.
     */
    private void onTotal(List<OpusSet> list) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("number", com.prinera.ituyi.enums.Number.opusList);
        bundle.putInt("count", list == null ? 0 : list.size());
        intent.putExtra("bundle", bundle);
        intent.setAction("com.prinera.ituyi.notice.number.refresh.receiver");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onBuilderSuc(ResultL<OpusSet> result) {
        // On failure the server message is shown and the list is not re-fetched.
        if (result.isSuccess()) {
            presenter.onUserOpusList(uid);
        } else {
            showToastTips(result.getMsg());
        }
    }

    @Override
    public void onDeleteSuc(ResultL<OpusSet> result) {
        if (result.isSuccess()) {
            presenter.onUserOpusList(uid);
        } else {
            showToastTips(result.getMsg());
        }
    }

    /**
     * Only the builder view's id is handled; clicks on other views do nothing.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            if (v.getId() == R.id.mine_opus_list_builder) {
                builder();
            }
        }
    };

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (OpusListPresenter) presenter;
    }

    @Override
    public OpusListPresenter getPresenter() {
        // Builds a new presenter on each call, passing this fragment as its view.
        return new OpusListPresenterImpl(this);
    }

    /**
     * Fixed tip text, shown only for another user's empty list.
     */
    private String getNoDataTip() {
        return "该用户没有创建过作品集";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_opus_list;
    }
}
