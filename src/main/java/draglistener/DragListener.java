package draglistener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callbacks of a row being dragged: its start, each move over another row, and its end.
 */
public interface DragListener {
    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);
}
