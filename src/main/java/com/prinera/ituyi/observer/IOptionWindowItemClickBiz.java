/*
 * Eight insert choices, one callback each with no arguments, so the implementer decides what each
 * one inserts.
 */
package com.prinera.ituyi.observer;

/**
 * 插入选项 (OptionWindow)
 */
public interface IOptionWindowItemClickBiz {

    void onPicture();

    void onText();

    void onVideo();

    void onPuzzle();

    void onLocation();

    void onTitle();

    void onVote();

    void onVoice();
}
