/*
 * Article, feed, comment, like, follow and publishing calls for the client, each forwarded to an
 * ArticleDao created in the constructor, with the arguments in the same order. Nothing is
 * returned; results come back only through the NetCallBack the caller supplies, typed per call:
 * Result<BaseListResult<...>> for paged lists, ResultL for the unpaged lists, and a bare Result
 * where no payload is typed. No state is shared besides the DAO, and the service adds no checking,
 * so null or empty arguments reach the DAO as given.
 */
package com.prinono.base.xnet.service.Impl;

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
import com.prinono.base.xnet.dao.ArticleDao;
import com.prinono.base.xnet.dao.impl.ArticleDaoImpl;
import com.prinono.base.xnet.service.ArticleService;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

public class ArticleServiceImpl implements ArticleService {

    /**
     * Never reassigned after construction; every method goes through this one instance.
     */
    private ArticleDao dao;

    public ArticleServiceImpl() {
        dao = new ArticleDaoImpl();
    }

    @Override
    public void onHotRecommend(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onHotRecommend(page, userId, back);
    }

    @Override
    public void onActionFollow(String userId, String followId, String token, String type, NetCallBack<Result> back) {
        dao.onActionFollow(userId, followId, token, type, back);
    }

    @Override
    public void onActionUnFollow(String userId, String followId, NetCallBack<Result> back) {
        dao.onActionUnFollow(userId, followId, back);
    }

    @Override
    public void onUnInterest(String userId, String articleId, NetCallBack<Result> back) {
        dao.onUnInterest(userId, articleId, back);
    }

    @Override
    public void onActionZan(String userId, String articleId, NetCallBack<Result> back) {
        dao.onActionZan(userId, articleId, back);
    }

    @Override
    public void onActionUnZan(String userId, String articleId, NetCallBack<Result> back) {
        dao.onActionUnZan(userId, articleId, back);
    }

    /**
     * Takes the same userId, target id, token and type shape as onActionFollow.
     */
    @Override
    public void onActionCollect(String userId, String articleId, String token, String type, NetCallBack<Result> back) {
        dao.onActionCollect(userId, articleId, token, type, back);
    }

    @Override
    public void onTalk(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onTalk(page, userId, back);
    }

    @Override
    public void onFollowArticle(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onFollowArticle(page, userId, back);
    }

    @Override
    public void onRecommendFollowUser(String userId, NetCallBack<ResultL<FollowUser>> back) {
        dao.onRecommendFollowUser(userId, back);
    }

    /**
     * Map-based calls such as this one, onRelease, onArticleRelease, onSearch and
     * onRecoveryOrDelete hand the caller's map reference straight to the DAO; the service neither
     * reads nor copies its keys, so the caller and the DAO must agree on them.
     */
    @Override
    public void onPreview(Map<String, Object> map, NetCallBack<Result<String>> back) {
        dao.onPreview(map, back);
    }

    @Override
    public void onTemplate(NetCallBack<ResultL<Template>> back) {
        dao.onTemplate(back);
    }

    @Override
    public void onMusic(NetCallBack<ResultL<Music>> back) {
        dao.onMusic(back);
    }

    @Override
    public void onRelease(Map<String, Object> map, NetCallBack<Result> back) {
        dao.onRelease(map, back);
    }

    /**
     * Like onRelease, this takes a map and reports only a bare Result, but it reaches a different
     * DAO method.
     */
    @Override
    public void onArticleRelease(Map<String, Object> map, NetCallBack<Result> back) {
        dao.onArticleRelease(map, back);
    }

    @Override
    public void onUpdateArticle(String userId, String articleId, String token, NetCallBack<Result> back) {
        dao.onUpdateArticle(userId, articleId, token, back);
    }

    @Override
    public void addReadCount(String userId, String articleId, NetCallBack<Result> back) {
        dao.addReadCount(userId, articleId, back);
    }

    @Override
    public void onSearch(Map<String, Object> map, NetCallBack<Result<Search>> back) {
        dao.onSearch(map, back);
    }

    /**
     * The url is forwarded together with the user id; the body arrives as a Result<String> in the
     * callback.
     */
    @Override
    public void loadHtml(String url, String userId, NetCallBack<Result<String>> back) {
        dao.loadHtml(url, userId, back);
    }

    @Override
    public void onZanList(String articleId, int page, NetCallBack<Result<BaseListResult<ZanList>>> back) {
        dao.onZanList(articleId, page, back);
    }

    @Override
    public void onCommentList(String articleId, int page, NetCallBack<Result<BaseListResult<Comment>>> back) {
        dao.onCommentList(articleId, page, back);
    }

    /**
     * Child comments are keyed by a long comment id, while the top-level comment list uses the
     * String article id.
     */
    @Override
    public void onChildComment(long commentId, int page, NetCallBack<Result<BaseListResult<Comment>>> back) {
        dao.onChildComment(commentId, page, back);
    }

    /**
     * type is an int here, unlike the String type flags taken by onActionFollow and
     * onActionCollect.
     */
    @Override
    public void onSendComment(String userId, String articleId, int type, String content, NetCallBack<Result> back) {
        dao.onSendComment(userId, articleId, type, content, back);
    }

    @Override
    public void onGotArticleDetail(String articleId, NetCallBack<Result<Article>> back) {
        dao.onGotArticleDetail(articleId, back);
    }

    /**
     * The only paged call in this class that also lets the caller choose pageSize.
     */
    @Override
    public void onCollectionList(int page, int pageSize, String userId, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onCollectionList(page, pageSize, userId, back);
    }

    @Override
    public void onRecycleBin(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> back) {
        dao.onRecycleBin(page, userId, back);
    }

    @Override
    public void onRecoveryOrDelete(Map<String, Object> map, NetCallBack<Result> back) {
        dao.onRecoveryOrDelete(map, back);
    }

    @Override
    public void onMsgZan(int page, String userId, NetCallBack<Result<BaseListResult<MsgZan>>> back) {
        dao.onMsgZan(page, userId, back);
    }

    @Override
    public void onMsgComments(int page, String userId, NetCallBack<Result<BaseListResult<MsgComment>>> back) {
        dao.onMsgComments(page, userId, back);
    }

}
