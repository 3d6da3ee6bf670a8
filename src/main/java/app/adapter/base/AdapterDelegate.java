package app.adapter.base;

/**
 * Shows one kind of item in an {@link adapter.ItemAdapter}: it says which items it takes, which
 * layout they use and how a row is bound.
 */
public interface AdapterDelegate<T> {

    boolean accepts(T item, int position);

    int getLayoutRes();

    void bind(ItemViewHolder viewHolder, T item, int position);
}
