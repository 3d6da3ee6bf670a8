/*
 * Callback that receives the adapter position of a clicked list item.
 */
package com.ralvera.applibrary.interfaces;

public interface OnItemClickListener {
    void onclick(int position);
}
