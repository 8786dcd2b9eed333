/*
 * Declares asynchronous article operations covering feeds, detail, comments, likes, collecting,
 * following, release and messages. Each method is void and answers only through its NetCallBack.
 * Lists requested with a nextId come back as Result<BaseListResult<...>>, while the lists
 * requested without one (templates, music, recommended users) come back as ResultL.
 */
package com.prinono.base.xnet.service;

import com.prinono.base.base.BaseService;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.Comment;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.MsgComment;
import com.prinono.base.xnet.bean.MsgZan;
import com.prinono.base.xnet.bean.Music;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.Template;
import com.prinono.base.xnet.bean.ZanList;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public interface ArticleService extends BaseService {

    void onGotArticleDetail(String articleId, NetCallBack<Result<Article>> back);

    /**
     * The three feed methods share the (nextId, userId) signature and the same paged result type.
     */
    void onTalk(int nextId, String userId, NetCallBack<Result<BaseListResult<Article>>> back);

    void onHotRecommend(int nextId, String userId, NetCallBack<Result<BaseListResult<Article>>> back);

    void onFollowArticle(int nextId, String userId, NetCallBack<Result<BaseListResult<Article>>> back);

    /**
     * The only method here whose caller chooses the page size.
     */
    void onCollectionList(int nextId, int pageSize, String token, NetCallBack<Result<BaseListResult<Article>>> back);

    void onRecycleBin(int nextId, String token, NetCallBack<Result<BaseListResult<Article>>> back);

    void onZanList(String articleId, int nextId, NetCallBack<Result<BaseListResult<ZanList>>> back);

    void onTemplate(NetCallBack<ResultL<Template>> back);

    /**
     * Map-based methods leave the request keys to the caller; the interface fixes none of them.
     */
    void onArticleRelease(Map<String, Object> map, NetCallBack<Result> back);

    void onUpdateArticle(String articleId, String token, String content, NetCallBack<Result> back);

    void onRelease(Map<String, Object> map, NetCallBack<Result> back);

    void onPreview(Map<String, Object> map, NetCallBack<Result<String>> back);

    void onSearch(Map<String, Object> map, NetCallBack<Result<Search>> back);

    void onMusic(NetCallBack<ResultL<Music>> back);

    void onRecommendFollowUser(String className, NetCallBack<ResultL<FollowUser>> back);

    void onActionUnZan(String commentId, String token, NetCallBack<Result> back);

    void onActionZan(String commentId, String token, NetCallBack<Result> back);

    /**
     * status is a String, not a boolean, and its accepted values are not constrained by this
     * interface.
     */
    void onActionCollect(String commentId, String articleId, String token, String status, NetCallBack<Result> back);

    void onActionFollow(String commentId, String articleId, String token, String status, NetCallBack<Result> back);

    void onActionUnFollow(String articleId, String token, NetCallBack<Result> back);

    void onSendComment(String articleId, String token, int commentId, String content, NetCallBack<Result> back);

    void onChildComment(long commentId, int nextId, NetCallBack<Result<BaseListResult<Comment>>> back);

    void onCommentList(String articleId, int nextId, NetCallBack<Result<BaseListResult<Comment>>> back);

    void onMsgComments(int nextId, String token, NetCallBack<Result<BaseListResult<MsgComment>>> back);

    void onMsgZan(int nextId, String token, NetCallBack<Result<BaseListResult<MsgZan>>> back);

    /**
     * loadHtml and onPreview both deliver a Result<String> rather than a bean.
     */
    void loadHtml(String articleId, String token, NetCallBack<Result<String>> back);

    void addReadCount(String articleId, String token, NetCallBack<Result> back);

    void onUnInterest(String articleId, String token, NetCallBack<Result> back);

    void onRecoveryOrDelete(Map<String, Object> map, NetCallBack<Result> back);

}
