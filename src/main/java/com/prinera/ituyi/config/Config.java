/*
 * Holds action strings as public compile-time constants, so separate pieces of code can tag and
 * match the same event by identical text. Every value starts with the same dotted prefix and ends
 * in ".receiver", and no two values are equal, so each one picks out exactly one event.
 */
package com.prinera.ituyi.config;

public class Config {
    /**
     * These are static final String literals, so the compiler copies each value into every class
     * that uses it, and changing a value means rebuilding those classes too.
     */
    public static final String SEARCH_RESULT_RECEIVER_ACTION = "com.prinera.ituyi.search.result.receiver";
    public static final String SEARCH_RESULT_LOOK_MORE_RECEIVER_ACTION = "com.prinera.ituyi.search.result.look.more.receiver";
    public static final String NOTICE_OPUS_REFRESH_RECEIVER_ACTION = "com.prinera.ituyi.notice.opus.refresh.receiver";
    public static final String NOTICE_SHOW_REEL_REFRESH_RECEIVER_ACTION = "com.prinera.ituyi.notice.show.reel.refresh.receiver";
    /**
     * The value puts "query" before "refresh", the reverse of the field name, so a text search
     * using the name's word order will not find it.
     */
    public static final String NOTICE_SHOW_REEL_REFRESH_QUERY_RECEIVER_ACTION = "com.prinera.ituyi.notice.show.reel.query.refresh.receiver";
    public static final String NOTICE_NUMBER_REFRESH_RECEIVER_ACTION = "com.prinera.ituyi.notice.number.refresh.receiver";
    public static final String NOTICE_ACCOUNT_BIND_REFRESH_RECEIVER_ACTION = "com.prinera.ituyi.notice.account.bind.refresh.receiver";
    public static final String USER_INFO_REFRESH_RECEIVER_ACTION = "com.prinera.ituyi.user.info.refresh.receiver";
    public static final String RELEASE_SUCCESS_RECEIVER_ACTION = "com.prinera.ituyi.release.success.receiver";
    public static final String ZAN_STATE_RECEIVER_ACTION = "com.prinera.ituyi.zan.state.receiver";
    public static final String FOLLOW_STATE_RECEIVER_ACTION = "com.prinera.ituyi.follow.state.receiver";
    /**
     * Unlike the field name, the value still ends in ".receiver", the same as the other values.
     */
    public static final String NOTICE_ZAN_COUNT_CHANGE_ACTION = "com.prinera.ituyi.notice.zan.count.change.receiver";
    public static final String PROFESSION_SELECTED_RECEIVER_ACTION = "com.prinera.ituyi.profession.selected.receiver";
    public static final String NOTICE_RECYCLE_BIN_TYPE_ACTION = "com.prinera.ituyi.notice.recycle.bin.type.receiver";
    public static final String NOTICE_RECYCLE_BIN_RECOVERY_REFRESH_ACTION = "com.prinera.ituyi.notice.recycle.bin.recovery.refresh.receiver";
    public static final String NOTICE_OPUS_DELETE_SUC_REFRESH_ACTION = "com.prinera.ituyi.notice.opus.delete.suc.refresh.receiver";
    public static final String NOTICE_ARTICLE_UPDATE_SUC_REFRESH_ACTION = "com.prinera.ituyi.notice.article.update.suc.refresh.receiver";
    public static final String USER_INFO_CHANGE_RECEIVER_ACTION = "com.prinera.ituyi.user.info.change.receiver";
    public static final String EDITOR_CONTENT_COMPLETE_RECEIVER_ACTION = "com.prinera.ituyi.editor.content.complete.receiver";
    public static final String NOTICE_MAP_ADDRESS_ACTION = "com.prinera.ituyi.notice.map.address.receiver";
    public static final String NOTICE_MAP_SEARCH_LOCATION_RESULT_ACTION = "com.prinera.ituyi.notice.map.search.location.result.receiver";
    public static final String NOTICE_PREVIEW_TOOL_REFRESH_RECEIVER_ACTION = "com.prinera.ituyi.notice.preview.tool.refresh.receiver";

}
