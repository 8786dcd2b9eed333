/*
 * Shows a transparent, undimmed dialog that lists tool items from the given data at a screen
 * position and keeps their checked states in line with a selection mode. The chained setters must
 * all run before the first show(), because onCreate reads gravity, the raw coordinates and data
 * once to place the window and build the rows. Each click changes the checked flags in the shared
 * EditorTool list, rebuilds every row from it and then passes the whole list and the clicked index
 * to the listener. The list is changed in place, so the caller sees the new flags through its own
 * reference.
 */
package com.prinera.ituyi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.EditorTool;
import com.prinera.ituyi.config.Mode;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.observer.IEditorToolClickListener;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.ResourceUtil;

import java.util.List;

public class EditorToolDialog extends Dialog {

    /**
     * Position in pixels that becomes the window's x/y offset; it is rounded when applied, so
     * 312.6 becomes 313.
     */
    private float mRawX;
    private float mRawY;

    private Context context;

    private int gravity = Gravity.TOP;
    /**
     * Decides how a click changes the checked flags of the other items; see the click handler in
     * refreshView.
     */
    private Mode mode = Mode.single;
    private Types type = Types.image;
    /**
     * Needs to be non-null before show(), since refreshView reads its size on create and again
     * after super.show().
     */
    private List<EditorTool> data;

    private Window window;
    private LinearLayout parent;

    private IEditorToolClickListener iEditorToolClickListener;

    public EditorToolDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EditorToolDialog setXY(float mRawX, float mRawY) {
        this.mRawX = mRawX;
        this.mRawY = mRawY;
        return this;
    }

    public EditorToolDialog setGravity(int gravity){
        this.gravity = gravity;
        return this;
    }

    public EditorToolDialog setData(List<EditorTool> data){
        this.data = data;
        return this;
    }

    public EditorToolDialog setMode(Mode mode){
        this.mode = mode;
        return this;
    }

    public EditorToolDialog setTypes(Types type){
        this.type = type;
        return this;
    }

    public EditorToolDialog setListener(IEditorToolClickListener iEditorToolClickListener){
        this.iEditorToolClickListener = iEditorToolClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_window_editor_tool);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);

        // Order matters: setDialogMode stores the window that setLayoutParams writes to, and
        // initViews finds the row container that refreshView fills.
        setDialogMode();
        initViews();
        setLayoutParams();
        refreshView();
        initEvent();
    }

    private void setDialogMode() {
        window = getWindow();
        // Flips how this focusable window relates to the input method, so the dialog does not need
        // to take over the soft keyboard.
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setDimAmount(0f);
        // The x and y set later in setLayoutParams are read as offsets from this gravity, so with
        // TOP the y value is the distance from the top edge.
        window.setGravity(gravity);
    }

    private void initViews() {

        parent = (LinearLayout) findViewById(R.id.editor_tool_window_parent);

    }

    private void setLayoutParams() {
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.x = Math.round(mRawX);
        attr.y = Math.round(mRawY);
        window.setAttributes(attr);
    }

    private void refreshView(){
        // Clears the rows before inflating again, so repeated calls (after super.show() and after
        // every click) never add duplicate rows.
        parent.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            // The listener below keeps its own copy of the index and the bean, so each row reports
            // its own item even after the rows are rebuilt.
            int position = i;
            EditorTool bean = data.get(i);

            LinearLayout item = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_window_editor_tool_item,null);

            RelativeLayout mBg = item.findViewById(R.id.editor_tool_window_item_bg);
            ImageView mImage = item.findViewById(R.id.editor_tool_window_item_image);
            TextView mLine = item.findViewById(R.id.editor_tool_window_item_line);
            TextView mText = item.findViewById(R.id.editor_tool_window_item_text);

            mText.setText(bean.getText());

            if (bean.isShowLine()){
                mLine.setVisibility(View.VISIBLE);
            }else{
                mLine.setVisibility(View.GONE);
            }

            // Only image and text change visibility; any other type keeps the visibility set in
            // the item layout.
            if (type == Types.image){
                mImage.setVisibility(View.VISIBLE);
                mText.setVisibility(View.GONE);
            }else if (type == Types.text){
                mImage.setVisibility(View.GONE);
                mText.setVisibility(View.VISIBLE);
            }

            if (bean.isChecked()){
                mBg.setBackgroundResource(R.drawable.shape_editor_tool_checked);
                // Checked rows use the item's white icon and white text on the checked background;
                // unchecked rows use the normal icon and a grey text color.
                mImage.setImageResource(bean.getWhite());
                mText.setTextColor(ResourceUtil.getColors(R.color.white));
            }else{
                mBg.setBackgroundResource(R.drawable.shape_editor_tool_unchecked);
                mImage.setImageResource(bean.getImage());
                mText.setTextColor(ResourceUtil.getColors(R.color._8B92A1));
            }

            item.setOnClickListener(new PerfectClickListener() {
                @Override
                protected void onNoDoubleClick(View view) {

                    // single clears every item and then toggles the clicked one, so it always ends
                    // up checked; clicking the item that is already checked leaves it checked.
                    if (mode == Mode.single){
                        for (EditorTool tool : data) {
                            tool.setChecked(false);
                        }
                        bean.setChecked(!bean.isChecked());
                    }else if (mode == Mode.multi){
                        bean.setChecked(!bean.isChecked());
                    }else if (mode == Mode.last_pressed){
                        if (position != data.size() - 1){
                            for (int i = 0; i < data.size(); i++) {
                                if (i != data.size()-1){
                                    data.get(i).setChecked(false);
                                }
                            }
                        }
                        bean.setChecked(!bean.isChecked());
                    }else if (mode == Mode.single_checked){
                        // single_checked clears all other items but toggles the clicked one, so
                        // clicking the checked item unchecks it and leaves nothing selected.
                        for (int i = 0; i < data.size(); i++) {
                            if (i != position){
                                data.get(i).setChecked(false);
                            }
                        }
                        bean.setChecked(!bean.isChecked());
                    }

                    // Rebuilds from the changed flags before telling the listener, so the screen
                    // already shows the new state when the callback runs.
                    refreshView();

                    if (iEditorToolClickListener != null){
                        iEditorToolClickListener.onEditorToolClick(data,position);
                    }
                }
            });

            parent.addView(item);
        }
    }

    @Override
    public void show() {
        // super.show() runs onCreate the first time, and that already builds the rows; the later
        // refresh picks up data or flags changed between shows.
        super.show();
        refreshView();
    }

    private void initEvent() {

    }

}
