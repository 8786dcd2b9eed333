/*
 * Turns each ArticleDao method into one HTTP request. Each method builds an APIService proxy at
 * Api.BASE_URL from one of two HttpManager accessors, registers the returned Call with
 * HttpManager.addCall under XBaseApplication.class, and then enqueues it so the caller's
 * NetCallBack hears back asynchronously. Methods that take a Map pass it through converter2,
 * inherited from ParamsConverter, before the call. Each call that answers with a BaseListResult
 * sends a fixed page size of 20. Each method picks either reGo or reGo_v1 and uses that same
 * accessor for both building and registering. No state is kept between calls.
 */
package com.prinono.base.xnet.dao.impl;

import com.prinono.base.xnet.api.APIService;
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
import com.prinono.base.xnet.config.Api;
import com.prinono.base.xnet.dao.ArticleDao;
import com.prinono.xbase.XBaseApplication;
import com.prinono.xbase.manager.HttpManager;
import com.prinono.xbase.net.ParamsConverter;
import com.prinono.xbase.net.back.NetCallBack;

import java.util.Map;

import retrofit2.Call;

/**
 * 模块2：发现
 */
public class ArticleDaoImpl extends ParamsConverter implements ArticleDao {
    /**
     * Shared by each method below, so all requests in this class use one root URL.
     */
    private static final String URL_BASE = Api.BASE_URL;

    @Override
    public void onHotRecommend(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> backResult) {
        // The literal 20 is sent as the page size on each paged call in this class; changing the
        // size means editing every one of those calls.
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onHotRecommend(page, 20, userId);
        // addCall comes before enqueue in each method, so the call is handed to HttpManager before
        // the request starts.
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        // Returns without blocking; the NetCallBack receives the parsed Result or the failure
        // later.
        call.enqueue(backResult);
    }

    @Override
    public void onActionFollow(String userId, String followUserId, String articleId, String type, NetCallBack<Result> backResult) {
        // articleId and type go out with the follow request; the unfollow call below sends only
        // the two user ids.
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onActionFollow(userId, followUserId, articleId, type);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onActionUnFollow(String userId, String followUserId, NetCallBack<Result> backResult) {
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onActionUnFollow(userId, followUserId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onUnInterest(String userId, String articleId, NetCallBack<Result> backResult) {
        // The callback is typed with a raw Result, so no payload type is declared for this answer.
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onUnInterest(userId, articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onActionZan(String userId, String articleId, NetCallBack<Result> backResult) {
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onActionZan(userId, articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onActionUnZan(String userId, String articleId, NetCallBack<Result> backResult) {
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onActionUnZan(userId, articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onActionCollect(String userId, String articleId, String configId, String type, NetCallBack<Result> backResult) {
        // configId and type are forwarded unchecked, in the order APIService.onActionCollect
        // declares them.
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onActionCollect(userId, articleId, configId, type);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onTalk(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> backResult) {
        // Uses the same paging as onHotRecommend: page, then a fixed 20, with userId last.
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onTalk(page, 20, userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onFollowArticle(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> backResult) {
        // Uses the same argument order again: page, 20, userId.
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onFollowArticle(page, 20, userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    /**
     * 推荐用户
     */
    @Override
    public void onRecommendFollowUser(String userId, NetCallBack<ResultL<FollowUser>> backResult) {
        // No page or size is sent, and the answer is an unpaged ResultL rather than a
        // BaseListResult.
        Call<ResultL<FollowUser>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onRecommendFollowUser(userId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    /**
     * 模块3:发布
     */
    @Override
    public void onPreview(Map<String, Object> headerMap, NetCallBack<Result<String>> backResult) {
        // From here the publishing calls switch to the reGo accessor. converter2 reshapes
        // headerMap before APIService receives it, so callers fill the map rather than passing
        // typed arguments.
        Call<Result<String>> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onPreview(converter2(headerMap));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onTemplate(NetCallBack<ResultL<Template>> backResult) {
        // Takes no input; the template list is requested through reGo with no parameters.
        Call<ResultL<Template>> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onTemplate();
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onMusic(NetCallBack<ResultL<Music>> backResult) {
        // Like onTemplate, this call sends no parameters and answers with an unpaged ResultL.
        Call<ResultL<Music>> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onMusic();
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onRelease(Map<String, Object> headerMap, NetCallBack<Result> backResult) {
        // Both release methods convert their map with converter2 and differ only in the APIService
        // endpoint they call.
        Call<Result> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onRelease(converter2(headerMap));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onArticleRelease(Map<String, Object> headerMap, NetCallBack<Result> backResult) {
        Call<Result> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onArticleRelease(converter2(headerMap));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onUpdateArticle(String id, String userId, String title, NetCallBack<Result> backResult) {
        // This call goes back to reGo_v1, and only id, userId and title are sent.
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onUpdateArticle(id, userId, title);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void addReadCount(String userId, String articleId, NetCallBack<Result> backResult) {
        // Sends userId and articleId; the callback's raw Result carries no declared payload type.
        Call<Result> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).addReadCount(userId, articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onSearch(Map<String, Object> headerMap, NetCallBack<Result<Search>> backResult) {
        // The Search answer holds a user list and an article list; the query keys come from
        // headerMap after converter2.
        Call<Result<Search>> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onSearch(converter2(headerMap));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    /**
     * 模块四：评论
     */
    @Override
    public void onZanList(String articleId, int page, NetCallBack<Result<BaseListResult<ZanList>>> backResult) {
        // Here articleId comes first and page second, unlike the feeds where page leads; 20
        // follows page.
        Call<Result<BaseListResult<ZanList>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onZanList(articleId, page, 20);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onSendComment(String articleId, String parentId, int finalBackType, String content, NetCallBack<Result> backResult) {
        // Sent through reGo; finalBackType goes as an int between parentId and content.
        Call<Result> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onSendComment(articleId, parentId, finalBackType, content);
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onCommentList(String articleId, int page, NetCallBack<Result<BaseListResult<Comment>>> backResult) {
        // Uses the same argument order as onZanList: articleId, then page, then 20.
        Call<Result<BaseListResult<Comment>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onCommentList(articleId, page, 20);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onChildComment(long articleId, int page, NetCallBack<Result<BaseListResult<Comment>>> backResult) {
        // The long articleId is forwarded to APIService.onChildComment without conversion.
        Call<Result<BaseListResult<Comment>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onChildComment(articleId, page, 20);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    /**
     * 模块5: 文章详情
     */
    @Override
    public void loadHtml(String userId, String articleId, NetCallBack<Result<String>> backResult) {
        // Both ids are sent, and the answer carries a String payload inside Result.
        Call<Result<String>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).loadHtml(userId, articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onGotArticleDetail(String articleId, NetCallBack<Result<Article>> backResult) {
        // Only the article id is sent, and the answer is a single Article inside Result.
        Call<Result<Article>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onGotArticleDetail(articleId);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onCollectionList(int uid, int typeId, String keywords, NetCallBack<Result<BaseListResult<Article>>> backResult) {
        // No page is sent: uid and typeId take the first two slots, followed by 20 and then
        // keywords.
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onCollectionList(uid, typeId, 20, keywords);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onRecycleBin(int page, String keywords, NetCallBack<Result<BaseListResult<Article>>> backResult) {
        // keywords goes last, after page and the fixed 20.
        Call<Result<BaseListResult<Article>>> call = HttpManager.reGo_v1().baseUrl(URL_BASE).createService(APIService.class).onRecycleBin(page, 20, keywords);
        HttpManager.reGo_v1().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onRecoveryOrDelete(Map<String, Object> headMap, NetCallBack<Result> backResult) {
        // The same endpoint is used whatever headMap holds, so any choice between actions has to
        // travel inside the map after converter2.
        Call<Result> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onRecoveryOrDelete(converter2(headMap));
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onMsgZan(int page, String keywords, NetCallBack<Result<BaseListResult<MsgZan>>> backResult) {
        // Sent on reGo with page, 20 and keywords, in that order.
        Call<Result<BaseListResult<MsgZan>>> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onMsgZan(page, 20, keywords);
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }

    @Override
    public void onMsgComments(int userId, String keywords, NetCallBack<Result<BaseListResult<MsgComment>>> backResult) {
        // userId fills the first slot, where onMsgZan sends page, so no page number goes out; 20
        // and keywords follow.
        Call<Result<BaseListResult<MsgComment>>> call = HttpManager.reGo().baseUrl(URL_BASE).createService(APIService.class).onMsgComments(userId, 20, keywords);
        HttpManager.reGo().addCall(XBaseApplication.class, call);
        call.enqueue(backResult);
    }
}
