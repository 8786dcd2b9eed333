/*
 * Builds a fixed, ordered catalogue of Profession entries once in the constructor, then hands that
 * same list to callers and marks one entry as checked by matching its full profession string. Each
 * entry pairs a short label with a label-background drawable and a longer profession text. Entries
 * are grouped by shared background, and the last one gets -1 instead of a drawable id.
 */
package com.prinera.ituyi.presenter.Impl;

import android.text.TextUtils;

import com.prinera.ituyi.R;
import com.prinera.ituyi.bean.Profession;
import com.prinera.ituyi.presenter.ProfessionPresenter;
import com.prinera.ituyi.view.ProfessionView;

import java.util.ArrayList;
import java.util.List;

public class ProfessionPresenterImpl implements ProfessionPresenter {
    private ProfessionView professionView;
    /**
     * Filled once by initProfessionList and returned directly by getProfessions, so checked-state
     * changes made by setSelectedState are seen by any holder of the list.
     */
    private List<Profession> professions;

    public ProfessionPresenterImpl(ProfessionView professionView) {
        this.professionView = professionView;
        // Registers itself with the view before the list is filled, so the view must not read
        // professions from inside setPresenter.
        professionView.setPresenter(this);
        professions = new ArrayList<>();
        initProfessionList();
    }

    @Override
    public void initProfessionList() {
        professions.add(setProfession("IT", R.drawable.shape_profession_label_bg1, "计算机/互联网/通信"));
        professions.add(setProfession("制造", R.drawable.shape_profession_label_bg1, "生产/工业/制造"));
        professions.add(setProfession("医疗", R.drawable.shape_profession_label_bg1, "医疗/护理/制药"));

        professions.add(setProfession("金融", R.drawable.shape_profession_label_bg2, "金融/银行/投资/保险"));
        professions.add(setProfession("商业", R.drawable.shape_profession_label_bg2, "商业/服务业/个体经营"));

        professions.add(setProfession("文化", R.drawable.shape_profession_label_bg3, "文化/广告/传媒"));
        professions.add(setProfession("艺术", R.drawable.shape_profession_label_bg3, "娱乐/艺术/表演"));

        professions.add(setProfession("律师", R.drawable.shape_profession_label_bg4, "律师/法务"));
        professions.add(setProfession("教育", R.drawable.shape_profession_label_bg4, "教育/培训"));
        professions.add(setProfession("行政", R.drawable.shape_profession_label_bg4, "公务员/行政/事业单位"));

        professions.add(setProfession("模特", R.drawable.shape_profession_label_bg5, "模特"));
        professions.add(setProfession("空姐", R.drawable.shape_profession_label_bg5, "空姐"));

        professions.add(setProfession("学生", R.drawable.shape_profession_label_bg6, "学生"));
        // This entry's background is -1 rather than a drawable resource id, so anything reading
        // getLabelBg must handle that value.
        professions.add(setProfession("其他", -1, "其他"));
    }

    /**
     * Despite its name, this builds and returns a new Profession and changes no state; checked is
     * left at the bean's default.
     */
    private Profession setProfession(String label, int labelBg, String profession) {
        Profession p = new Profession();
        p.setLabel(label);
        p.setLabelBg(labelBg);
        p.setProfession(profession);
        return p;
    }

    @Override
    public List<Profession> getProfessions() {
        // Returns the live list rather than a copy.
        return professions;
    }

    @Override
    public void setSelectedState(String profession) {
        for (Profession p : professions) {
            // Compares against the long profession text, not the label; for example "教育/培训" checks
            // the 教育 entry. If nothing matches, or the argument is null, every entry ends up
            // unchecked. Duplicate texts would all be checked.
            if (TextUtils.equals(profession, p.getProfession())) {
                p.setChecked(true);
            } else {
                p.setChecked(false);
            }
        }
    }
}
