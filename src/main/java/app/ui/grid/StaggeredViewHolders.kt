/*
 * Marks a view holder's item to span every column, but only under StaggeredGridLayoutManager
 * layout params; otherwise it does nothing.
 */
package app.ui.grid

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.ViewHolder.setFullSpan() {
    if (itemView.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
        with(itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams) {
            isFullSpan = true
        }
    }
}
