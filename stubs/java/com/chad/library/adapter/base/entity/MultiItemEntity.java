// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base), a version the
// registry does not serve: an item that says which layout type it shows with.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
