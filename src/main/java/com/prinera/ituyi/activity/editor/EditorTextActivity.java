/*
 * Edits one paragraph of an article as rich text, starting from the ArticleEditor carried by the
 * launching intent and sending the edited copy back by broadcast when the user taps complete. The
 * base-class hooks find the views in initContentView, then setUpData and setUpListener work on
 * those views. All taps go through one click listener. For each tool it opens an EditorToolDialog
 * placed from the last touch position, which dispatchTouchEvent records. Each dialog returns its
 * tool list, and that list replaces the stored field. The title shows the plain-text character
 * count, and leaving asks for confirmation only when the text has changed.
 */
package com.prinera.ituyi.activity.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.ArticleEditor;
import com.prinera.ituyi.bean.EditorTool;
import com.prinera.ituyi.config.Mode;
import com.prinera.ituyi.config.Types;
import com.prinera.ituyi.ui.DialogTip;
import com.prinera.ituyi.ui.EditorToolDialog;
import com.prinono.base.base.BaseTitleBarActivity;
import com.prinono.xbase.biz.PerfectClickListener;
import com.prinono.xbase.utils.BitmapUtils;
import com.prinono.xbase.utils.HtmlUtils;
import com.prinono.xbase.utils.ResourceUtil;
import com.prinono.xbase.view.DensityUtil;
import com.prinono.xbase.view.RoundView;
import com.prinono.xbase.view.rich.ColorPickerView;
import com.prinono.xbase.view.rich.RichEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：段落编辑器界面
 */
public class EditorTextActivity extends BaseTitleBarActivity {

    /**
     * The paragraph being edited: read from the intent, used as the baseline that showDialogTip
     * compares against, and overwritten with the editor's HTML on completion.
     */
    private ArticleEditor articleEditor;
    private ImageView mAlign; // 对齐
    private ImageView mBold; // 加粗
    private ImageView mFont; // 字号
    private ImageView mListMode; // 列表模式

    private LinearLayout colorView; // 颜色挑选框
    private RoundView colorPicker; // 颜色挑选布局

    /**
     * Screen coordinates of the most recent touch, written in dispatchTouchEvent and read by the
     * click handler to position tool dialogs.
     */
    private float mRawX;
    private float mRawY;
    private TextView complete;
    private RichEditor mEditor;
    private LinearLayout mUndo; // 撤销
    private LinearLayout mRedo; // 重做
    private LinearLayout tool_group; // 工具栏
    private int mFoldedViewMeasureHeight;
    /**
     * Each tool list is built once in setTools, then replaced by the list its dialog hands back,
     * so checked states carry over to the next opening.
     */
    private List<EditorTool> fonts; // 字体切换
    private List<EditorTool> bolds; // 字体修饰
    private List<EditorTool> aligns; // 段落
    private List<EditorTool> ols; // 有序列表
    /**
     * Current size on the same scale as the font tool entries; it is re-applied after every colour
     * change.
     */
    private int fontSize = 3; // 普通字体大小


    @Override
    protected int getTitleBarBgColor() {
        return ResourceUtil.getColors(R.color.white);
    }

    @Override
    protected String getMainTitle() {
        return ResourceUtil.getString(R.string.editor_text);
    }

    @Override
    protected boolean isShowBackText() {
        return true;
    }

    @Override
    protected String getBackText() {
        return ResourceUtil.getString(R.string.cancel);
    }

    @Override
    protected void initRightView(View rightView) {
        super.initRightView(rightView);
        complete = rightView.findViewById(R.id.layout_right_btn_complete);
        complete.setOnClickListener(listener);
    }

    @Override
    protected boolean isShowBackImage() {
        return false;
    }

    @Override
    protected int getRightViewId() {
        return R.layout.layout_right_editor_paragraph_preview;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_article_editor_paragraph;
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The launching intent must carry an ArticleEditor extra under this key, because setUpData
        // reads its content without a null check.
        articleEditor = (ArticleEditor) intent.getExtras().getSerializable("ArticleEditor");
    }

    @Override
    protected void initContentView(final View contentView) {
        super.initContentView(contentView);
        mEditor = contentView.findViewById(R.id.rich_editor);
        tool_group = contentView.findViewById(R.id.tool_group);
        mUndo = contentView.findViewById(R.id.editor_tool_undo);
        mRedo = contentView.findViewById(R.id.editor_tool_redo);
        mBold = contentView.findViewById(R.id.editor_tool_bold);
        mFont = contentView.findViewById(R.id.editor_tool_font);
        mAlign = contentView.findViewById(R.id.editor_tool_align);
        mListMode = contentView.findViewById(R.id.editor_tool_ol);
        colorView = (LinearLayout) contentView.findViewById(R.id.ll_main_color);
        colorPicker = (RoundView) contentView.findViewById(R.id.editor_tool_color);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        setTools();
        // Only non-empty content is loaded, so a new paragraph keeps the placeholder; the title is
        // still derived from the stripped content.
        if (!TextUtils.isEmpty(articleEditor.getContent())) {
            mEditor.setHtml(articleEditor.getContent());
        }
        setTitle(HtmlUtils.stripHTML(articleEditor.getContent()));
        initEditor(); // 编辑器相关
        initColorPicker();
    }

    /**
     * List order is meaningful: the dialog listeners switch on position, so reordering or
     * inserting entries here changes which editor command each entry runs.
     */
    private void setTools() {
        // 字体加粗
        bolds = new ArrayList<>();
        bolds.add(new EditorTool(R.mipmap.editor_tool_bold, R.mipmap.editor_tool_bold_white, false));
        bolds.add(new EditorTool(R.mipmap.editor_tool_underline, R.mipmap.editor_tool_underline_white, false));
        bolds.add(new EditorTool(R.mipmap.editor_tool_lean, R.mipmap.editor_tool_lean_white, false));
        // 字号调整
        fonts = new ArrayList<>();
        // The number is the size the font dialog applies through getTextSize(); the "标准" entry
        // matches the default fontSize of 3.
        fonts.add(new EditorTool("小", 2, false));
        fonts.add(new EditorTool("标准", 3, false));
        fonts.add(new EditorTool("大", 5, false));
        fonts.add(new EditorTool("超大", 6, false));
        // 段落缩进
        aligns = new ArrayList<>();
        aligns.add(new EditorTool(R.mipmap.editor_tool_align_left, R.mipmap.editor_tool_align_left_white, false));
        aligns.add(new EditorTool(R.mipmap.editor_tool_align_center, R.mipmap.editor_tool_align_center_white, false));
        aligns.add(new EditorTool(R.mipmap.editor_tool_align_right, R.mipmap.editor_tool_align_right_white, false));
        // Indent is added last with a separator line, and the align listener treats position 3 as
        // indent or outdent depending on its checked state.
        EditorTool tool = new EditorTool(R.mipmap.editor_tool_indent, R.mipmap.editor_tool_indent_white, false);
        tool.setShowLine(true);
        aligns.add(tool);
        // 有序无序切换
        ols = new ArrayList<>();
        ols.add(new EditorTool(R.mipmap.editor_tool_ol, R.mipmap.editor_tool_ol_white, false));
        ols.add(new EditorTool(R.mipmap.editor_tool_ul, R.mipmap.editor_tool_ul_white, false));
    }

    /**
     * Applies the default size, colours, padding and placeholder, and keeps the title count in
     * step with every text change.
     */
    private void initEditor() {
        mEditor.setFontSize(fontSize); // 默认字体大小
        mEditor.setEditorFontColor(Color.BLACK); // 默认字体颜色
        mEditor.setEditorBackgroundColor(Color.WHITE);// 默认背景颜色
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请输入正文"); // 提示语
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                setTitle(HtmlUtils.stripHTML(text));
                // When the plain text becomes empty, for example after deleting everything, the
                // placeholder is set again.
                if (TextUtils.isEmpty(HtmlUtils.stripHTML(text))) {
                    mEditor.setPlaceholder("请输入正文");
                }
            }
        });
    }

    @Override
    public void setUpListener() {
        super.setUpListener();
        mBold.setOnClickListener(listener);
        mFont.setOnClickListener(listener);
        mUndo.setOnClickListener(listener);
        mRedo.setOnClickListener(listener);
        mAlign.setOnClickListener(listener);
        mListMode.setOnClickListener(listener);
        colorPicker.setOnClickListener(listener);
    }

    /**
     * Shows the plain-text length followed by "字", so "hello" gives "5字"; null or empty text
     * restores the default title.
     */
    private void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title.length() + "字");
        } else {
            setTitleText(ResourceUtil.getString(R.string.editor_text));
        }
    }

    /**
     * Shared by the complete button and every tool view, and dispatches on the clicked view's id.
     */
    private PerfectClickListener listener = new PerfectClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.editor_tool_undo:
                    mEditor.undo();
                    break;
                case R.id.editor_tool_redo:
                    mEditor.redo();
                    break;

                case R.id.editor_tool_bold:// 字体加粗
                    // Positions 0, 1 and 2 follow the order of bolds in setTools and map to bold,
                    // underline and italic; each pick sends that command to the editor.
                    new EditorToolDialog(EditorTextActivity.this)
                            .setXY(mRawX, getRawY(mRawY)).setData(bolds)
                            .setMode(Mode.multi).setGravity(Gravity.TOP | Gravity.RIGHT)
                            .setTypes(Types.image)
                            .setListener((data, position) -> {
                                // Store the returned list so the next opening shows the states it
                                // carries.
                                bolds = data;
                                switch (position) {
                                    case 0: // BOLD
                                        mEditor.setBold();
                                        break;
                                    case 1: // UNDERLINE
                                        mEditor.setUnderline();
                                        break;
                                    case 2: // ITALIC
                                        mEditor.setItalic();
                                        break;
                                }
                            })
                            .show();
                    break;

                case R.id.editor_tool_font:// 字体大小
                    new EditorToolDialog(EditorTextActivity.this)
                            .setXY(mRawX, getRawY(mRawY)).setData(fonts)
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP).setMode(Mode.single)
                            .setTypes(Types.text)
                            .setListener((data, position) -> {
                                // Remember the chosen size so that colour changes re-apply it.
                                fontSize = data.get(position).getTextSize();
                                mEditor.setFontSize(data.get(position).getTextSize());
                            })
                            .show();
                    break;

                case R.id.editor_tool_align:// 段落对齐
                    new EditorToolDialog(EditorTextActivity.this)
                            .setXY(mRawX, getRawY(mRawY))
                            .setData(aligns)
                            .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP)
                            .setMode(Mode.last_pressed) // 末尾选中状态
                            .setTypes(Types.image)
                            .setListener((data, position) -> {
                                // Reassigned before indexing, so the checked state read below is
                                // the one the dialog just produced.
                                aligns = data;
                                EditorTool tool = aligns.get(position);
                                switch (position) {
                                    case 0: // 靠左对齐
                                        mEditor.setAlignLeft();
                                        break;
                                    case 1: // 居中对齐
                                        mEditor.setAlignCenter();
                                        break;
                                    case 2:// 靠右对齐
                                        mEditor.setAlignRight();
                                        break;
                                    case 3: // 段落缩进
                                        // A checked indent entry indents and an unchecked one
                                        // outdents, so repeated presses alternate the two.
                                        if (tool.isChecked()) {
                                            mEditor.setIndent();
                                        } else {
                                            mEditor.setOutdent();
                                        }
                                        break;
                                }
                            })
                            .show();
                    break;

                case R.id.editor_tool_ol:
                    new EditorToolDialog(EditorTextActivity.this)
                            .setXY(mRawX, getRawY(mRawY)).setData(ols)
                            .setGravity(Gravity.LEFT | Gravity.TOP)
                            .setMode(Mode.single_checked).setTypes(Types.image)
                            .setListener((data, position) -> {
                                // Position 0 switches to a numbered list and position 1 to a
                                // bulleted list.
                                ols = data;
                                switch (position) {
                                    case 0: // 有序
                                        mEditor.setNumbers();// 设置编号(有序列表)
                                        break;
                                    case 1: // 无序
                                        mEditor.setBullets();// 设置项目符号(无序列表)
                                        break;
                                }
                            })
                            .show();
                    break;

                // Marks the entry as a paragraph and stores the HTML, or "" when getHtml returns
                // null. It then broadcasts the whole ArticleEditor under the same extra key it was
                // received with, and closes.
                case R.id.layout_right_btn_complete:
                    articleEditor.setType(Types.paragraph);
                    articleEditor.setContent(mEditor.getHtml() == null ? "" : mEditor.getHtml());
                    Intent intent = new Intent();
                    intent.setAction("com.prinera.ituyi.editor.content.complete.receiver");
                    intent.putExtra("ArticleEditor", articleEditor);
                    sendBroadcast(intent);
                    finish();
                    break;
                case R.id.editor_tool_color:
                    // Opens the colour panel when it is GONE and closes it in any other state.
                    if (colorView.getVisibility() == View.GONE) {
                        animateOpen(colorView);
                    } else {
                        animateClose(colorView);
                    }
                    break;
            }
        }
    };

    /**
     * The title-bar back action goes through the same confirmation as the hardware back key.
     */
    @Override
    protected void onBack() {
        showDialogTip();
    }

    /**
     * Shifts the touch Y above the title bar, the tool bar and a small gap, so the dialog sits
     * over the tapped tool. With y 1800, bar 150, tool bar 120 and a gap term of 30, the result is
     * 1500.
     */
    private float getRawY(float y) {
        return y - getBarHeight() - tool_group.getHeight()
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
    }

    /**
     * Exits at once when the stripped text equals the original or is empty; otherwise it asks
     * first, and the cancel choice ("放弃编辑") finishes without saving.
     */
    private void showDialogTip() {
        boolean equals = TextUtils.equals(HtmlUtils.stripHTML(mEditor.getHtml()), HtmlUtils.stripHTML(articleEditor.getContent()));
        if (!(equals || TextUtils.isEmpty(HtmlUtils.stripHTML(mEditor.getHtml())))) {
            new DialogTip(this).setTips("是否退出当前文字编辑页？")
                    .setContent("退出后将不保留本次编辑或修改的文字内容")
                    .setCancel("放弃编辑")
                    .setSure("继续编辑")
                    .setListener((DialogTip.OnCancelClickListener) () -> finish())
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Only the first back event (repeat count 0) triggers the check, so holding the key does not
     * open several dialogs; false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("TAG", "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            showDialogTip();
        }
        return false;
    }

    // 。。。。。。。。。。。。。。。调色--- 开始 ：。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。
    private void initColorPicker() {
        ColorPickerView colorPickerView = findViewById(R.id.cpv_main_color);
        colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.color_picker, null);
                colorPicker.setImageBitmap(BitmapUtils.replaceColor(bitmap, color));
                mEditor.setTextColor(color);
                mEditor.setFontSize(fontSize); // 设置字体
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {

            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {

            }
        });
    }
    // 。。。。。。。。。。。。。。。调色--- 结束 ：。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。。
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before super dispatches the event, so a click fired by this touch reads the
        // coordinates of the same gesture.
        mRawX = ev.getRawX();
        mRawY = ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Focus is cleared before the reference is dropped; anything that touches mEditor after
        // this point would find it null.
        mEditor.clearFocusEditor();
        mEditor = null;
    }

}
