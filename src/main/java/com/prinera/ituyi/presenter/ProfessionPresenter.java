package com.prinera.ituyi.presenter;

import com.prinera.ituyi.bean.Profession;
import com.prinono.base.base.BasePresenter;

import java.util.List;

/**
 * @explain - 职业 presenter
 */
public interface ProfessionPresenter extends BasePresenter {

    /**
     * 初始化职业列表
     */
    void initProfessionList();

    /**
     * 职业列表
     */
    List<Profession> getProfessions();

    /**
     * 选中职业
     */
    void setSelectedState(String profession);
}
