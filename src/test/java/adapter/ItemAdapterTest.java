package adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemAdapterTest {

    private final List<String> bound = new ArrayList<>();

    private class TextDelegate implements AdapterDelegate<Object> {
        @Override
        public boolean accepts(Object item, int position) {
            return item instanceof String;
        }

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bind(ItemViewHolder viewHolder, Object item, int position) {
            viewHolder.setText(android.R.id.text1, (String) item);
            bound.add("text:" + item + "@" + position);
        }
    }

    private class NumberDelegate implements AdapterDelegate<Object> {
        @Override
        public boolean accepts(Object item, int position) {
            return item instanceof Integer;
        }

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void bind(ItemViewHolder viewHolder, Object item, int position) {
            bound.add("number:" + item + "@" + position);
        }
    }

    @Test
    public void itemsGoToTheDelegateThatAcceptsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ItemAdapter adapter = new ItemAdapter(context, Arrays.asList("a", 7, "b"));
        adapter.addDelegate(new TextDelegate());
        adapter.addDelegate(new NumberDelegate());

        assertEquals(3, adapter.getItemCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(context);
        for (int position = 0; position < adapter.getItemCount(); position++) {
            ItemViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            if (position == 2) {
                assertEquals("b", ((TextView) holder.findView(android.R.id.text1)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("text:a@0", "number:7@1", "text:b@2"), bound);
    }

    @Test
    public void setItemsReplacesTheList() {
        ItemAdapter adapter = new ItemAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>());
        adapter.addDelegate(new NumberDelegate());
        assertEquals(0, adapter.getItemCount());

        List<Integer> numbers = Arrays.asList(1, 2);
        adapter.setItems(numbers);
        assertEquals(2, adapter.getItemCount());
        assertEquals(numbers, adapter.getItems());
    }
}
