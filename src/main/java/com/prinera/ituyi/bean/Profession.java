/*
 * Serializable selectable entry with a label, an int label background, a profession string and a
 * checked flag.
 */
package com.prinera.ituyi.bean;

import java.io.Serializable;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts unchecked, with null
 * strings and a zero background until set.
 */
public class Profession implements Serializable {
    private String label;
    private int labelBg;
    private String profession;
    private boolean isChecked;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLabelBg() {
        return labelBg;
    }

    public void setLabelBg(int labelBg) {
        this.labelBg = labelBg;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
