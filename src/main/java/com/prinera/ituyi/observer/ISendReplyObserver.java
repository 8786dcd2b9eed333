/*
 * Has no parameters, so the sent reply itself is not passed to the implementer.
 */
package com.prinera.ituyi.observer;

/**
 * 回复已发送
 */
public interface ISendReplyObserver {

    void onSendReply();
}
