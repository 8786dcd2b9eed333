/*
 * Shows a horizontal list of templates and marks the one whose file name matches the template
 * string given at creation. initialize requests templates from the presenter. onTemplate rebuilds
 * the shared data list with selection flags. A tap on an unselected item moves the single
 * selection and broadcasts the file name and id, with type "template", to the same preview tool
 * refresh action that MusicFragment uses. onMusic does nothing here.
 */
package com.prinera.ituyi.fragment.preview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.TemplateAdapter;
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
 * @desc 模板fragment
 */
public class TemplateFragment extends BaseFragment<PreviewPresenter> implements PreviewView {

    private RecyclerView mRecyclerView;
    private List<Template> data;
    private TemplateAdapter adapter;
    private PreviewPresenter presenter;
    /**
     * File name of the preselected template. initView reloads it from the arguments, so the value
     * survives a restore through the no-argument constructor.
     */
    private String template;

    public static TemplateFragment getInstance(String template) {
        return new TemplateFragment(template);
    }

    /**
     * The system restores the fragment through this one; template then comes from the arguments.
     */
    public TemplateFragment() {
    }

    /**
     * Puts the value into the arguments as well, since only they reach initView after the system
     * recreates the fragment.
     */
    public TemplateFragment(String template) {
        this.template = template;
        Bundle bundle = new Bundle();
        bundle.putString("template", template);
        setArguments(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_template;
    }

    @Override
    public void initView(View view) {
        template = getArguments().getString("template");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_template_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initialize() {
        data = new ArrayList<>();
        adapter = new TemplateAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Relies on presenter having been stored by setPresenter; the result comes back through
        // onTemplate.
        presenter.onTemplate();
    }

    private void sendBroadcast(Template template) {
        Intent intent = new Intent();
        intent.putExtra("type", "template");
        intent.putExtra("template", template.getFileName());
        intent.putExtra("templateId", template.getId());
        intent.setAction("com.prinera.ituyi.notice.preview.tool.refresh.receiver");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void setListener() {
        // Taps on the selected item return at once, so no duplicate broadcast is sent. Otherwise
        // every flag is cleared, the tapped one is set, the list is redrawn and the choice is
        // broadcast.
        adapter.setOnItemClickListener(i -> {
            if(data.get(i).isSelect()) return;
            for(Template template : data) template.setSelect(false);
            data.get(i).setSelect(true);
            adapter.updateView(data);
            sendBroadcast(data.get(i));
        });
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
        // Clearing first lets a second answer replace the list rather than extend it.
        data.clear();
        for(int i=0;i<templates.size();i++) {
            Template t = templates.get(i);
            // TextUtils.equals treats two nulls as equal, so when no template was given, items
            // with a null file name are marked; there is no empty-value check here. Example:
            // template "a.json" selects only items whose fileName is "a.json".
            if(TextUtils.equals(template, t.getFileName())) t.setSelect(true);
            else t.setSelect(false);
            data.add(t);
        }
        adapter.updateView(data);
    }

    @Override
    public void onMusic(List<Music> musics) {

    }
}
