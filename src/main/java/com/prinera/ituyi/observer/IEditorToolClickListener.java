/*
 * Passes the whole tool list with the tapped index, so the receiver can read or change each tool's
 * checked state.
 */
package com.prinera.ituyi.observer;

import com.prinera.ituyi.bean.EditorTool;

import java.util.List;

/**
 * 编辑工具的点击
 */
public interface IEditorToolClickListener {

    void onEditorToolClick(List<EditorTool> data, int position);
}
