package com.prinera.ituyi.enums;

/**
 * Constants are matched by name, so renaming one changes its name() and valueOf() results.
 */
public enum ArtType {
    follow,  // 跟随
    recommend, // 推荐
    talk,  // 聊，闲聊
}
