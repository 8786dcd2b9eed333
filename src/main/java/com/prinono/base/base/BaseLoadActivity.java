/*
 * Title-bar activity whose content area holds a loading overlay above a frame, into which the
 * subclass's own layout is inflated. BaseTitleBarActivity inflates base_layout_with_load_view and
 * calls initContentView, which finds the overlay views and adds the subclass layout.
 */
package com.prinono.base.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prinono.base.R;
import com.prinono.xbase.view.LoadView;

/**
 * 类描述：开始加载的基类
 */
public abstract class BaseLoadActivity<P extends BasePresenter> extends BaseTitleBarActivity<P> {

    private FrameLayout loadContent; //加载页面

    private View loadContentView;

    protected RelativeLayout loadViewLayout;

    protected LoadView loadView;

    @Override
    protected int getContentViewId() {
        return R.layout.base_layout_with_load_view;
    }

    @Override
    protected void initContentView(View view) {
        // Runs after BaseTitleBarActivity has inflated this class's content layout into its frame.
        super.initContentView(view);
        loadViewLayout = view.findViewById(R.id.layout_load_view);
        loadView = view.findViewById(R.id.load_view);
        loadContent = view.findViewById(R.id.base_frame_layout_load_content);
        // A layout id of 0 skips both the inflation and initLoadContentView.
        if (getLoadContentViewId() != 0) {
            //动态加载布局
            loadContentView = LayoutInflater.from(this).inflate(getLoadContentViewId(), null, false);
            loadContent.addView(loadContentView);
            initLoadContentView(loadContentView);
        }
    }

    public abstract int getLoadContentViewId();

    public void initLoadContentView(View contentView) {

    }

    /**
     * Shows or hides the overlay and starts or stops the LoadView together; the views are assigned
     * in initContentView, so call it only after that.
     */
    public void loadingView(boolean isLoad) {
        if (isLoad) {
            loadViewLayout.setVisibility(View.VISIBLE);
            loadView.setVisibility(View.VISIBLE);
            loadView.startLoad();
        } else {
            loadViewLayout.setVisibility(View.GONE);
            loadView.setVisibility(View.GONE);
            loadView.stopLoad();
        }
    }
}
