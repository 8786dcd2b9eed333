package com.prinono.base.xnet.api;

import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.BlackList;
import com.prinono.base.xnet.bean.Comment;
import com.prinono.base.xnet.bean.Fans;
import com.prinono.base.xnet.bean.FollowUser;
import com.prinono.base.xnet.bean.MsgComment;
import com.prinono.base.xnet.bean.MsgZan;
import com.prinono.base.xnet.bean.Music;
import com.prinono.base.xnet.bean.OpusSet;
import com.prinono.base.xnet.bean.Search;
import com.prinono.base.xnet.bean.Template;
import com.prinono.base.xnet.bean.UInfo;
import com.prinono.base.xnet.bean.User;
import com.prinono.base.xnet.bean.UserCounts;
import com.prinono.base.xnet.bean.ZanList;
import com.prinono.base.xnet.bean.base.BaseListResult;
import com.prinono.base.xnet.bean.base.BaseResult;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.base.xnet.bean.base.ResultL;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * <pre>
 * tip  : API 单一玩法 ，请求一目了然，使用方法根据 请求是无需知道参数的基础上进行的简化
 * </pre>
 */
public interface APIService {

    /**
     * 获取验证码
     *
     * @param username
     * @return
     */
    @GET("smsInterface/updatePasswordCode")
    Call<BaseResult> onGetCode(@Query("username") String username);

    /**
     * 登陆注册获取验证码
     *
     * @param username
     * @return
     */
    @GET("smsInterface/registeredCode")
    Call<BaseResult> onGetCode_login(@Query("username") String username);

    /**
     * 密码登陆
     *
     * @param username
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("appUser/login")
    Call<Result<User>> onPwdLogin(@Field("username") String username,
                                  @Field("password") String password);

    /**
     * 验证码登陆，验证码注册
     *
     * @param username
     * @param code
     * @return
     */
    @POST("appUser/registered")
    Call<Result<User>> onCodeLogin(@Query("username") String username,
                                   @Query("code") String code);

    /**
     * 密码重置
     *
     * @param username
     * @param password
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("appUser/updatePassword")
    Call<BaseResult> onResetPwd(@Field("username") String username,
                                @Field("password") String password,
                                @Field("code") String code);

    /**
     * 第三方绑定验证码
     *
     * @param username
     * @return
     */
    @GET("smsInterface/updatePasswordCode")
    Call<BaseResult> onBindPhoneGetCode(@Query("username") String username);

    /**
     * 第三方绑定手机号
     *
     * @param username
     * @param code
     * @return
     */
    @GET("smsInterface/updatePasswordCode")
    Call<BaseResult> onBindPhone(@Query("username") String username,
                                 @Query("code") String code);

    /**
     * 推荐关注
     *
     * @param userId
     * @return
     */
    @GET("index/getUsers")
    Call<ResultL<FollowUser>> onRecommendFollowUser(@Query("userId") String userId);

    /**
     * 批量关注
     *
     * @param followAvatar
     * @param followId
     * @param followName
     * @param userId
     * @return
     */
    @POST("appUserFollow/followUser")
    Call<Result> onActionFollow(@Query("followAvatar") String followAvatar,
                                @Query("followId") String followId,
                                @Query("followName") String followName,
                                @Query("userId") String userId);


    /**
     * 热门
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("appArticle/getHot")
    Call<Result<BaseListResult<Article>>> onHotRecommend(@Query("page") int page,
                                                         @Query("size") int size,
                                                         @Query("userId") String userId);


    /**
     * 取消关注
     *
     * @param followId
     * @param userId
     * @return
     */
    @GET("appUserFollow/unFollowUser")
    Call<Result> onActionUnFollow(@Query("followId") String followId,
                                  @Query("userId") String userId);

    /**
     * Tall 精选
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("index/getTall")
    Call<Result<BaseListResult<Article>>> onTalk(@Query("page") int page,
                                                 @Query("size") int size,
                                                 @Query("userId") String userId);

    /**
     * 关注列表
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("index/getFocusArticle")
    Call<Result<BaseListResult<Article>>> onFollowArticle(@Query("page") int page,
                                                          @Query("size") int size,
                                                          @Query("userId") String userId);

    /**
     * 获取 windows 地址
     *
     * @param articleId
     * @param userId
     * @return
     */
    @GET("thymeleaf/getDetail")
    Call<Result<String>> loadHtml(@Query("articleId") String articleId,
                                  @Query("userId") String userId);

    /**
     * 文章点赞
     *
     * @param articleId
     * @param userId
     * @return
     */
    @POST("appUserLikes/like")
    Call<Result> onActionZan(@Query("articleId") String articleId,
                             @Query("userId") String userId);

    /**
     * 文章取消赞
     *
     * @param articleId
     * @param userId
     * @return
     */
    @POST("appUserLikes/unlike")
    Call<Result> onActionUnZan(@Query("articleId") String articleId,
                               @Query("userId") String userId);

    /**
     * 文章收藏
     *
     * @param articleId
     * @param flag
     * @param type
     * @param userId
     * @return
     */
    @GET("appuserCollection/collection")
    Call<Result> onActionCollect(@Query("articleId") String articleId,
                                 @Query("flag") String flag,
                                 @Query("type") String type,
                                 @Query("userId") String userId);

    /**
     * 根据文章ID获取文章信息
     *
     * @param articleId
     * @return
     */
    @GET("appArticle/getDetail")
    Call<Result<Article>> onGotArticleDetail(@Query("articleId") String articleId);

    /**
     * 评论列表
     *
     * @param articleId
     * @param page
     * @param size
     * @return
     */
    @GET("appUserComment/getComment")
    Call<Result<BaseListResult<Comment>>> onCommentList(@Query("articleId") String articleId,
                                                        @Query("page") int page,
                                                        @Query("size") int size);

    /**
     * 评论点赞列表
     *
     * @param articleId
     * @param page
     * @param size
     * @return
     */
    @GET("appUserLikes/articleLike")
    Call<Result<BaseListResult<ZanList>>> onZanList(@Query("articleId") String articleId,
                                                    @Query("page") int page,
                                                    @Query("size") int size);

    /**
     * 不感兴趣
     *
     * @param articleId
     * @param userId
     * @return
     */
    @GET("appUserLikes/unInterest")
    Call<Result> onUnInterest(@Query("articleId") String articleId,
                              @Query("userId") String userId);

    /**
     * 子评论
     *
     * @param parentId
     * @param page
     * @param size
     * @return
     */
    @GET("appUserComment/childComment")
    Call<Result<BaseListResult<Comment>>> onChildComment(@Query("parentId") long parentId,
                                                         @Query("page") int page,
                                                         @Query("size") int size);

    /**
     * 评论
     *
     * @param articleId
     * @param comment
     * @param parentCommentId //-1代表发表评论，否则代表回复父评论
     * @param useId
     * @return
     */
    @POST("appUserComment/addComment")
    Call<Result> onSendComment(@Query("articleId") String articleId,
                               @Query("comment") String comment,
                               @Query("parentCommentId") int parentCommentId,
                               @Query("useId") String useId);

    /**
     * 获取所有音乐
     *
     * @return
     */
    @GET("thymeleaf/appMusic")
    Call<ResultL<Music>> onMusic();

    /**
     * 获取所有模板样式
     *
     * @return
     */
    @GET("thymeleaf/appTemplate")
    Call<ResultL<Template>> onTemplate();

    /**
     * 黑名单
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("appBlacklist/getBlackList")
    Call<Result<BaseListResult<BlackList>>> onBlackList(@Query("page") int page,
                                                        @Query("size") int size,
                                                        @Query("userId") String userId);

    /**
     * 移出黑名单
     *
     * @param blackListId
     * @param type
     * @param userId
     * @return
     */
    @GET("appBlacklist/addOrDelBlackList")
    Call<Result> onBlock(@Query("blackListId") String blackListId,
                         @Query("type") String type,
                         @Query("userId") String userId);

    /**
     * 修改文章状态
     *
     * @param articleId
     * @param key
     * @param value
     * @return
     */
    @GET("appArticle/editSetting")
    Call<Result> onUpdateArticle(@Query("articleId") String articleId,
                                 @Query("key") String key,
                                 @Query("value") String value);

    /**
     * 根据 id 获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("appUser/findByUserId")
    Call<Result<UInfo>> onUserInfo(@Query("userId") String userId);

    /**
     * 垃圾桶
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("recycleBin/getByDelete")
    Call<Result<BaseListResult<Article>>> onRecycleBin(@Query("page") int page,
                                                       @Query("size") int size,
                                                       @Query("userId") String userId);

    /**
     * 评论消息
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("appUserComment/userAllComment")
    Call<Result<BaseListResult<MsgComment>>> onMsgComments(@Query("page") int page,
                                                           @Query("size") int size,
                                                           @Query("userId") String userId);

    /**
     * 赞 消息
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("appUserLikes/allArticleLike")
    Call<Result<BaseListResult<MsgZan>>> onMsgZan(@Query("page") int page,
                                                  @Query("size") int size,
                                                  @Query("userId") String userId);

    /**
     * 谁点过我的赞
     *
     * @param page
     * @param otherId
     * @param size
     * @param userId
     * @return
     */
    @GET("personalCenter/getUserLikes")
    Call<Result<BaseListResult<Article>>> onUserZan(@Query("page") int page,
                                                    @Query("otherId") String otherId,
                                                    @Query("size") int size,
                                                    @Query("userId") String userId);

    /**
     * 谁关注了我
     *
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("personalCenter/getUserFans")
    Call<Result<BaseListResult<Fans>>> onFansList(@Query("page") int page,
                                                  @Query("size") int size,
                                                  @Query("userId") String userId);

    /**
     * 收藏列表
     *
     * @param flag
     * @param page
     * @param size
     * @param userId
     * @return
     */
    @GET("appuserCollection/findCollection")
    Call<Result<BaseListResult<Article>>> onCollectionList(@Query("flag") int flag,
                                                           @Query("page") int page,
                                                           @Query("size") int size,
                                                           @Query("userId") String userId);

    /**
     * 根据自己id  获取 我的所有文章，我的草稿
     *
     * @param page
     * @param flag
     * @param otherId
     * @param size
     * @param userId
     * @return
     */
    @GET("personalCenter/getUserArticle")
    Call<Result<BaseListResult<Article>>> onMyAllArticle(@Query("page") int page,
                                                         @Query("flag") String flag,
                                                         @Query("otherId") String otherId,
                                                         @Query("size") int size,
                                                         @Query("userId") String userId);

    /**
     * 根据用户id获取用户统计数据
     *
     * @param userId
     * @return
     */
    @GET("personalCenter/getCount")
    Call<Result<UserCounts>> getUserCounts(@Query("userId") String userId);

    /**
     * 我关注的人
     *
     * @param page
     * @param size
     * @param fansId
     * @return
     */
    @GET("personalCenter/getUserFocus")
    Call<Result<BaseListResult<FollowUser>>> getMyAllFollow(@Query("page") int page,
                                                            @Query("size") int size,
                                                            @Query("fansId") String fansId);

    /**
     * 发布
     *
     * @param requestBody
     * @return
     */
    @POST("appArticle/addArticle")
    Call<Result> onRelease(@Body RequestBody requestBody);

    /**
     * 发布
     *
     * @param requestBody
     * @return
     */
    @POST("thymeleaf/publicArticle")
    Call<Result> onArticleRelease(@Body RequestBody requestBody);

    /**
     * 预览
     *
     * @param requestBody
     * @return
     */
    @POST("thymeleaf/previewArticle")
    Call<Result<String>> onPreview(@Body RequestBody requestBody);

    /**
     * 删除文章
     *
     * @param articleId
     * @return
     */
    @GET("appArticle/delArticle")
    Call<Result> onDelete(@Query("articleId") String articleId);

    /**
     * 垃圾桶操作
     *
     * @param requestBody
     * @return
     */
    @POST("recycleBin/restoreOrDel")
    Call<Result> onRecoveryOrDelete(@Body RequestBody requestBody);

    /**
     * 搜索
     *
     * @param requestBody
     * @return
     */
    @POST("appArticle/search")
    Call<Result<Search>> onSearch(@Body RequestBody requestBody);

    /**
     * 图集列表
     *
     * @param userId
     * @return
     */
    @GET("appShowReel/userShowReel")
    Call<ResultL<OpusSet>> onUserOpusList(@Query("userId") String userId);


    /**
     * 创建图集
     *
     * @param name
     * @param userId
     * @return
     */
    @GET("appShowReel/addShowReel")
    Call<ResultL<OpusSet>> onBuilder(@Query("name") String name,
                                     @Query("userId") String userId);

    /**
     * 修改标题，背景音乐
     *
     * @param requestBody
     * @return
     */
    @POST("appShowReel/updateShowReel")
    Call<Result<OpusSet>> onRevise(@Body RequestBody requestBody);

    /**
     * 更新个人信息
     *
     * @param requestBody
     * @return
     */
    @POST("appUser/updateAppUser")
    Call<Result<User>> updateUserInfo(@Body RequestBody requestBody);


    /**
     * 图集详情
     *
     * @param requestBody
     * @return
     */
    @POST("appShowReel/canAddArticle")
    Call<Result<BaseListResult<Article>>> onOpusListDetail(@Body RequestBody requestBody);

    /**
     * 图集是否包含某一个作品
     *
     * @param requestBody
     * @return
     */
    @POST("appShowReel/getShowReelArticle")
    Call<Result<BaseListResult<Article>>> onOpusInOpusList(@Body RequestBody requestBody);

    /**
     * 移除或添加 图集内的作品
     *
     * @param requestBody
     * @return
     */
    @POST("appShowReel/updateArticleShowReel")
    Call<Result> onAddOrRemoveOpus(@Body RequestBody requestBody);

    /**
     * 图集重新排序
     *
     * @param requestBody
     * @return
     */
    @POST("appShowReel/orderShowReel")
    Call<ResultL<OpusSet>> onSort(@Body RequestBody requestBody);

    /**
     * 图集删除
     *
     * @param id
     * @return
     */
    @GET("appShowReel/delShowReel")
    Call<ResultL<OpusSet>> onDeleteOpus(@Query("id") String id);

    /**
     * 文章阅读数加一
     *
     * @param articleId
     * @param userId
     * @return
     */
    @GET("appArticle/addReadCount")
    Call<Result> addReadCount(@Query("articleId") String articleId,
                              @Query("userId") String userId);

}
