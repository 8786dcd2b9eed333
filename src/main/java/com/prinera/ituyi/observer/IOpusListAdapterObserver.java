/*
 * Same row and ellipsis callbacks as IOpusClickBiz, plus onState, which reports a row's selection
 * change by position.
 */
package com.prinera.ituyi.observer;

/**
 * 作品列表的点击, 更多和选中状态
 */
public interface IOpusListAdapterObserver {

    void onState(int position);

    void onEllipsis(int position);

    void onItemClick(int position);
}
