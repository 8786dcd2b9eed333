/*
 * Declares the article-side requests: feeds, follow, like and collect actions, publishing, search,
 * comments, article detail, collections, recycle bin and message lists. Each method is void and
 * hands its outcome to a NetCallBack typed with the response shape it expects: a raw Result when
 * no payload type is declared, Result<T> for a single value, ResultL for an unpaged list, or
 * Result<BaseListResult<T>> for a paged list. Map-taking methods carry free-form parameters in
 * place of typed arguments.
 */
package com.prinono.base.xnet.dao;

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

public interface ArticleDao {
    /**
     * The caller supplies only page; ArticleDaoImpl adds a fixed page size of 20 next to it.
     */
    void onHotRecommend(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> backResult);

    /**
     * articleId and type go out along with both user ids here, while onActionUnFollow needs only
     * the two ids.
     */
    void onActionFollow(String userId, String followUserId, String articleId, String type, NetCallBack<Result> backResult);

    void onActionUnFollow(String userId, String followUserId, NetCallBack<Result> backResult);

    void onUnInterest(String userId, String articleId, NetCallBack<Result> backResult);

    void onActionZan(String userId, String articleId, NetCallBack<Result> backResult);

    void onActionUnZan(String userId, String articleId, NetCallBack<Result> backResult);

    void onActionCollect(String userId, String articleId, String configId, String type, NetCallBack<Result> backResult);

    void onTalk(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onFollowArticle(int page, String userId, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onRecommendFollowUser(String userId, NetCallBack<ResultL<FollowUser>> backResult);

    /**
     * ArticleDaoImpl runs headerMap through converter2, inherited from ParamsConverter, before
     * sending, as it does for each Map-taking method in this interface.
     */
    void onPreview(Map<String, Object> headerMap, NetCallBack<Result<String>> backResult);

    void onTemplate(NetCallBack<ResultL<Template>> backResult);

    void onMusic(NetCallBack<ResultL<Music>> backResult);

    void onRelease(Map<String, Object> headerMap, NetCallBack<Result> backResult);

    void onArticleRelease(Map<String, Object> headerMap, NetCallBack<Result> backResult);

    void onUpdateArticle(String id, String userId, String title, NetCallBack<Result> backResult);

    void addReadCount(String userId, String articleId, NetCallBack<Result> backResult);

    void onSearch(Map<String, Object> headerMap, NetCallBack<Result<Search>> backResult);

    void onZanList(String articleId, int page, NetCallBack<Result<BaseListResult<ZanList>>> backResult);

    /**
     * finalBackType is an int that is forwarded unchanged together with articleId, parentId and
     * content in a single request.
     */
    void onSendComment(String articleId, String parentId, int finalBackType, String content, NetCallBack<Result> backResult);

    void onCommentList(String articleId, int page, NetCallBack<Result<BaseListResult<Comment>>> backResult);

    /**
     * Unlike onCommentList, this call takes the article id as a long rather than a String.
     */
    void onChildComment(long articleId, int page, NetCallBack<Result<BaseListResult<Comment>>> backResult);

    void loadHtml(String userId, String articleId, NetCallBack<Result<String>> backResult);

    void onGotArticleDetail(String articleId, NetCallBack<Result<Article>> backResult);

    /**
     * No page argument is taken; the implementation sends uid, typeId, a fixed 20 and keywords.
     */
    void onCollectionList(int uid, int typeId, String keywords, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onRecycleBin(int page, String keywords, NetCallBack<Result<BaseListResult<Article>>> backResult);

    void onRecoveryOrDelete(Map<String, Object> headMap, NetCallBack<Result> backResult);

    void onMsgZan(int page, String keywords, NetCallBack<Result<BaseListResult<MsgZan>>> backResult);

    /**
     * This call takes a userId where onMsgZan takes a page; the implementation sends it in the
     * first slot, followed by 20 and keywords.
     */
    void onMsgComments(int userId, String keywords, NetCallBack<Result<BaseListResult<MsgComment>>> backResult);
}
