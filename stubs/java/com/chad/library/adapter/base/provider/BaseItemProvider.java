// Stands in for BaseRecyclerViewAdapterHelper 2.x's BaseItemProvider (com.chad.library, not served
// here): one row kind of a MultipleItemRvAdapter — its view type, its layout and its binding.
package com.chad.library.adapter.base.provider;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public abstract void convert(V helper, T data, int position);

    public abstract int viewType();

    public abstract int layout();
}
