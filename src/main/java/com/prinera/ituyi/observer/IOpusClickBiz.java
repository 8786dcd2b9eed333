/*
 * Opus row callbacks by position: open the row or its ellipsis menu.
 */
package com.prinera.ituyi.observer;

/**
 * 作品列表的点击
 */
public interface IOpusClickBiz {

    void onItemClick(int position);

    void onEllipsis(int position);
}
