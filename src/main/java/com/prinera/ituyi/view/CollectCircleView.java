/*
 * Adds no methods to BaseCollectView, inheriting its whole contract and its BaseCollectPresenter
 * binding.
 */
package com.prinera.ituyi.view;

public interface CollectCircleView extends BaseCollectView {
}
