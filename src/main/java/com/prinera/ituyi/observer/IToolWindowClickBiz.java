/*
 * Four publishing choices, each a callback with no arguments.
 */
package com.prinera.ituyi.observer;

/**
 * 发布菜单 (ToolWindow)
 */
public interface IToolWindowClickBiz {

    void onArticle();

    void onGraffiti();

    void onCollect();

    void onTalk();
}
