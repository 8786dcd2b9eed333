/*
 * Bottom input popup for posting a comment or reply on an article. Callers set the article, an
 * optional parent id, hint text and whether the share-to-dynamic row is visible before showing it;
 * onShow then looks up views, applies those settings and wires listeners. Pressing send shows the
 * loading indicator, posts the trimmed text and dismisses at once. The network callback later
 * reports success to the observer, shows an audit-failure popup for code 101, or toasts the server
 * message.
 */
package com.prinera.ituyi.ui.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinera.ituyi.R;
import com.prinera.ituyi.activity.ArticleDetailActivity_copy;
import com.google.gson.Gson;
import com.prinono.base.xnet.DataManager;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.base.Result;
import com.prinono.xbase.net.back.NetCallBack;
import com.lxj.xpopup.XPopup;

import java.util.List;

public class CommentPop extends BaseBottomPopupView {

    private String hint;
    /**
     * Defaults to showing the share row; CommentListView turns it off for replies.
     */
    private boolean isShowShareToDynamic = true;

    private EditText mEditText;
    private LinearLayout shareTo;
    private TextView mSend;
    private ICommentCompleteObserver observer;
    private Article article;
    /**
     * -1 is sent as pid when setParentId is never called.
     */
    private int parentId = -1;

    public CommentPop(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    public void setObserver(ICommentCompleteObserver observer) {
        this.observer = observer;
    }

    public void isShowShare(boolean isShowShare) {
        isShowShareToDynamic = isShowShare;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    @Override
    protected void onShow() {
        super.onShow();
        initView();
        setData();
        setListener();
    }

    private void setData() {
        // INVISIBLE rather than GONE keeps the row's space in the layout.
        shareTo.setVisibility(isShowShareToDynamic ? View.VISIBLE : View.INVISIBLE);
        if (!TextUtils.isEmpty(hint)) {
            mEditText.setHint(hint);
        }
    }

    private void initView() {
        mEditText = findViewById(R.id.layout_comment_popup_input);
        shareTo  = findViewById(R.id.layout_comment_popup_share_to_dynamic);
        mSend  = findViewById(R.id.layout_comment_popup_send);
    }

    private void isCanPressed(View view, boolean canPressed) {
        // Enabled and disabled states swap the background drawable together with clickability.
        if (canPressed) {
            view.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg);
            view.setClickable(true);
            view.setEnabled(true);
        } else {
            view.setBackgroundResource(R.drawable.shape_item_follow_user_btn_bg1);
            view.setClickable(false);
            view.setEnabled(false);
        }
    }

    private void setListener() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String author = s.toString().trim();
                // Text is trimmed first, so input of only spaces keeps send disabled.
                isCanPressed(mSend, author.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSend.setOnClickListener(v -> {
            showLoading();
            // Without an article nothing is posted; an error toast is shown instead.
            if (article != null) {
                onSendComment(article.getId(), mEditText.getText().toString().trim(), parentId, getUserId());
            } else {
                showToastTips("ERROR");
            }
            // The popup closes right after the request is sent; the response is handled by the
            // callback afterwards.
            dismiss();
        });
    }

    private void onSendComment(String aid, String comment, int pid, String userId) {
        DataManager.getInstance().getArticleService(ArticleDetailActivity_copy.class)
                .onSendComment(aid, comment, pid,  userId, new NetCallBack<Result>() {
                    @Override
                    public void onSuccess(Result value) {
                        Log.e("发布评论", new Gson().toJson(value));
                        hideLoading();
                        if (value.isSuccess()) {
                            showToastTips("评论成功", true);
                            if (observer != null) {
                                observer.onCommentSuc(comment);
                            }
                        } else if (TextUtils.equals("101", value.getCode()) && value.getData() != null) {
                            // Code 101 with data is treated as an audit rejection: the data is
                            // cast to a list of reasons and shown in AuditFailurePop with a
                            // comment-specific title.
                            new XPopup.Builder(context)
                                    .isDarkTheme(true)
                                    .isDestroyOnDismiss(true)
                                    .asCustom(new AuditFailurePop(context, (List<String>) value.getData(), "评论审核未通过"))
                                    .show();
                        } else {
                            showToastTips(value.getMsg(), true);
                        }
                    }
                });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Clearing the input on dismiss means the next show starts empty.
        mEditText.setText("");
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_comment_popup;
    }

    public interface ICommentCompleteObserver {
        void onCommentSuc(String comment);
    }

}
