/*
 * Adds nothing to ArticleView, so it carries ArticleView's methods and ArticlePresenter binding
 * unchanged.
 */
package com.prinera.ituyi.view;

public interface RecommendView extends ArticleView {
}
