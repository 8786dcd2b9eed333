/*
 * Undo and redo bar: the undo and redo buttons send a type_redo broadcast on the tool action,
 * tagged with this fragment's flag. The zoom button only shows a toast. One shared instance is
 * kept until onDestroy clears it.
 */
package com.prinera.graffiti.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.prinera.graffiti.R;
import com.prinera.graffiti.base.BaseFragment;
import com.prinera.graffiti.config.Cons;

/**
 * 描述：撤销,恢复<p>
 */
public class RedoFragment extends BaseFragment {

    private static RedoFragment instance;
    private ImageView undo, zoom, redo;

    public static RedoFragment getInstance() {
        if (instance == null) {
            instance = new RedoFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_redo;
    }

    @Override
    public void initView(View view) {
        undo = view.findViewById(R.id.undo);
        zoom = view.findViewById(R.id.zoom);
        redo = view.findViewById(R.id.redo);
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setListener() {
        // The direction travels in the value under the same type: -1 for undo, 1 for redo.
        undo.setOnClickListener(v -> sendBroadcast("type_redo", -1));
        zoom.setOnClickListener(v -> showToast("功能研发中..."));
        redo.setOnClickListener(v -> sendBroadcast("type_redo", 1));
    }

    private void sendBroadcast(String type, int value) {
        Intent intent = new Intent();
        intent.setAction(Cons.TOOL_RECEIVER_ACTION);
        intent.putExtra("TOOL_FROM", flag);
        intent.putExtra("type", type);
        intent.putExtra("value", value);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the instance lets getInstance create a fresh fragment next time.
        instance = null;
    }
}
