/*
 * Two-value serializable flag for whether something is followed.
 */
package com.prinera.ituyi.enums;

import java.io.Serializable;

public enum  FollowState implements Serializable {
    follow, // 已关注
    unFollow, // 未关注
}
