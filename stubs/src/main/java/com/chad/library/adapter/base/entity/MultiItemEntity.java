// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad, not served): MultiItemEntity.
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its view type picks the layout. */
public interface MultiItemEntity {
    int getItemType();
}
