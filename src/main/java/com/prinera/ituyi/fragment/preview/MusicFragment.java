/*
 * Shows a horizontal list of music entries and marks the one whose URL matches the music string
 * given at creation. initialize asks the presenter for the list. onMusic rebuilds the shared data
 * list with each entry's selection flag set. A tap on an unselected entry moves the single
 * selection and broadcasts its URL and id, with type "music", to the preview tool refresh action.
 * onTemplate does nothing here.
 */
package com.prinera.ituyi.fragment.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.MusicAdapter;
import com.prinera.ituyi.presenter.Impl.PreviewPresenterImpl;
import com.prinera.ituyi.presenter.PreviewPresenter;
import com.prinera.ituyi.view.PreviewView;
import com.prinono.base.base.BaseFragment;
import com.prinono.base.xnet.bean.Music;
import com.prinono.base.xnet.bean.Template;
import com.prinono.xbase.mvp.XBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 音乐fragment
 */
public class MusicFragment extends BaseFragment<PreviewPresenter> implements PreviewView {

    private RecyclerView mRecyclerView;
    private List<Music> data;
    private MusicAdapter adapter;
    private PreviewPresenter presenter;
    /**
     * URL of the preselected music. initView reloads it from the arguments, so it survives the
     * fragment being recreated through the no-argument constructor.
     */
    private String music;

    public static MusicFragment getInstance(String music) {
        return new MusicFragment(music);
    }

    /**
     * The system restores the fragment through this one; music then comes from the arguments.
     */
    public MusicFragment() {
    }

    /**
     * Stores the value in the arguments as well as the field, because only the arguments reach
     * initView when the fragment is restored.
     */
    public MusicFragment(String music) {
        this.music = music;
        Bundle bundle = new Bundle();
        bundle.putString("music", music);
        setArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_music;
    }

    @Override
    public void initView(View view) {
        music = getArguments().getString("music");
        mRecyclerView = view.findViewById(R.id.fragment_music_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initialize() {
        data = new ArrayList<>();
        adapter = new MusicAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Needs presenter to be set through setPresenter by this point; the answer arrives in
        // onMusic.
        presenter.onMusic();
    }

    @Override
    public void setListener() {
        // A tap on the item that is already selected returns early, so no broadcast is repeated.
        // Example: item 0 is selected and item 2 is tapped; every flag is cleared, item 2 is set,
        // the adapter is redrawn and one broadcast goes out.
        adapter.setOnItemClickListener(i -> {
            if(data.get(i).isSelect()) return;
            for(Music musics : data) musics.setSelect(false);
            data.get(i).setSelect(true);
            adapter.updateView(data);
            sendBroadcast(data.get(i));
        });
    }

    private void sendBroadcast(Music music) {
        Intent intent = new Intent();
        intent.putExtra("type", "music");
        intent.putExtra("music", music.getUrl());
        intent.putExtra("musicId", music.getId());
        intent.setAction("com.prinera.ituyi.notice.preview.tool.refresh.receiver");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public PreviewPresenter getPresenter() {
        return new PreviewPresenterImpl(this);
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (PreviewPresenter) presenter;
    }

    @Override
    public void onTemplate(List<Template> templates) {

    }

    @Override
    public void onMusic(List<Music> musics) {
        // Clears first, so a repeated answer replaces the list instead of appending to it.
        data.clear();
        for(int i=0;i<musics.size();i++) {
            Music m = musics.get(i);
            // An entry with an empty URL is never preselected, even when music is also empty.
            if(!TextUtils.isEmpty(m.getUrl()) && TextUtils.equals(music, m.getUrl())) m.setSelect(true);
            else m.setSelect(false);
            data.add(m);
        }
        adapter.updateView(data);
    }
}
