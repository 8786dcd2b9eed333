/*
 * Lets the user pick one profession from the presenter's list and reports the pick by broadcast.
 * The value passed in the intent is shown as checked when the screen opens. initIntent reads that
 * value, setUpData has the presenter mark it and fills the list, and a tap checks only the tapped
 * entry, broadcasts it and closes the screen.
 */
package com.prinera.ituyi.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.adapter.ProfessionAdapter;
import com.prinera.ituyi.bean.Profession;
import com.prinera.ituyi.presenter.Impl.ProfessionPresenterImpl;
import com.prinera.ituyi.presenter.ProfessionPresenter;
import com.prinera.ituyi.view.ProfessionView;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.mvp.XBasePresenter;
import com.prinono.xbase.utils.ResourceUtil;

/**
 * 选择职业
 */
public class ProfessionActivity extends BaseTitleBarActivity<ProfessionPresenter> implements ProfessionView {
    private ListView listView;
    private ProfessionAdapter adapter;
    private ProfessionPresenter presenter;
    private String profession;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);

        // The starting intent must carry extras. The profession string inside them may be null.
        Bundle bundle = intent.getExtras();
        profession = bundle.getString("profession");
    }

    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_profession;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);

        listView = contentView.findViewById(R.id.profession_list_view);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        adapter = new ProfessionAdapter();
        listView.setAdapter(adapter);

        // The selection is marked on the presenter's own list before that list reaches the
        // adapter, so the first draw already shows it.
        presenter.setSelectedState(profession);

        adapter.updateView(presenter.getProfessions());
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        adapter.setOnItemClickListener(position -> {

            // Clearing every entry first means at most one profession is checked after the tap.
            for (Profession p : presenter.getProfessions()) {
                p.setChecked(false);
            }

            final Profession profession = presenter.getProfessions().get(position);
            profession.setChecked(true);

            adapter.updateView(presenter.getProfessions());

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The chosen Profession object is sent whole, under the key profession inside an extra
            // named bundle, and the screen finishes right after.
            bundle.putSerializable("profession", presenter.getProfessions().get(position));
            intent.putExtra("bundle", bundle);
            intent.setAction("com.prinera.ituyi.profession.selected.receiver");
            sendBroadcast(intent);
            finish();
        });
    }

    @Override
    public void setPresenter(XBasePresenter presenter) {
        this.presenter = (ProfessionPresenter) presenter;
    }

    @Override
    public ProfessionPresenter getPresenter() {
        return new ProfessionPresenterImpl(this);
    }

    @Override
    protected String getMainTitle() {
        return "职业";
    }

}
