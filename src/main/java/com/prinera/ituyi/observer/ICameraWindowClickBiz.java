/*
 * Has no parameters, so the implementer decides what to open for each choice.
 */
package com.prinera.ituyi.observer;

/**
 * 拍照或相册
 */
public interface ICameraWindowClickBiz {

    void onCamera();

    void onAlbum();
}
