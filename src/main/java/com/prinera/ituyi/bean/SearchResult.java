/*
 * Serializable search-result row that can carry an Article or a FollowUser, together with a
 * SearchType and display strings for the title, the more text, the conversation, the join count
 * and the keyword.
 */
package com.prinera.ituyi.bean;

import com.prinera.ituyi.enums.SearchType;
import com.prinono.base.xnet.bean.Article;
import com.prinono.base.xnet.bean.FollowUser;

import java.io.Serializable;

/**
 * Serializing succeeds only when the held Article and FollowUser are null or Serializable
 * themselves, since neither field is transient.
 */
public class SearchResult implements Serializable {
  private Article article;
  private FollowUser followUser;
  private SearchType type;
  private String title;
  private String more;
  private String conversation;
  private String joinNum;
  private String keyword;

  /**
   * The empty constructor leaves every field null, so readers must handle any field the producer
   * did not set.
   */
  public SearchResult() {
  }

  public Article getArticle() {
    return article;
  }

  public void setArticle(Article article) {
    this.article = article;
  }

  public FollowUser getFollowUser() {
    return followUser;
  }

  public void setFollowUser(FollowUser followUser) {
    this.followUser = followUser;
  }

  public SearchType getType() {
    return type;
  }

  public void setType(SearchType type) {
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getMore() {
    return more;
  }

  public void setMore(String more) {
    this.more = more;
  }

  public String getConversation() {
    return conversation;
  }

  public void setConversation(String conversation) {
    this.conversation = conversation;
  }

  public String getJoinNum() {
    return joinNum;
  }

  public void setJoinNum(String joinNum) {
    this.joinNum = joinNum;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }
}
