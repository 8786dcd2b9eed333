package com.prinera.ituyi.bean;

/**
 * 编辑工具: an icon tool (image, and white the icon shown when checked) or a text tool (text and
 * the font size it sets).
 */
public class EditorTool {
    private int image;
    private int white;
    private String text;
    private int textSize;
    private boolean checked;
    private boolean showLine;

    public EditorTool(int image, int white, boolean checked) {
        this.image = image;
        this.white = white;
        this.checked = checked;
    }

    public EditorTool(String text, int textSize, boolean checked) {
        this.text = text;
        this.textSize = textSize;
        this.checked = checked;
    }

    public int getImage() {
        return image;
    }

    public int getWhite() {
        return white;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowLine() {
        return showLine;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }
}
