/*
 * Renders an article block of type "text" as HTML. Each link is replaced with a clickable span
 * that reports the link's URL to the LinkClickListener instead of opening it. Link handling on the
 * TextView is turned on only when the HTML contained links.
 */
package app.adapter.item;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ralvera.ime.R;
import com.ralvera.lib_common.data.article.ArticleTypeData;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class TextArticleDelegate implements AdapterDelegate {

    private final LinkClickListener linkListener;

    public TextArticleDelegate(LinkClickListener linkListener) {
        this.linkListener = linkListener;
    }

    @Override
    public boolean accepts(Object item, int position) {
        return accepts((ArticleTypeData) item, position);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_article_type_text;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        bindText(viewHolder, (ArticleTypeData) item, position);
    }

    public void bindText(ItemViewHolder viewHolder, ArticleTypeData item, int position) {
        final TextView view = (TextView) viewHolder.findView(R.id.text);
        String html = item.getValue();
        // A null or empty value becomes "", so Html.fromHtml always receives a string.
        if (TextUtils.isEmpty(html)) {
            html = "";
        }

        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        // Copied into a builder so its spans can be removed and replaced.
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        final URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flag = builder.getSpanFlags(span);
            // The original URLSpan is removed so only the replacement responds to taps; its start,
            // end and flags are reused, so a link over characters 5 to 12 keeps that exact range.
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkListener != null) {
                        // span is the removed URLSpan captured by this handler; only its URL is
                        // used.
                        linkListener.onLinkClick(span.getURL());
                    }
                }
            }, start, end, flag);
        }

        view.setText(builder);
        // With no links the movement method is cleared, so a recycled view that earlier showed
        // links stops handling taps as links.
        view.setLinksClickable(spans.length > 0);
        view.setMovementMethod(spans.length > 0 ? LinkMovementMethod.getInstance() : null);
    }

    public boolean accepts(ArticleTypeData item, int position) {
        return "text".equals(item.getType());
    }

    public interface LinkClickListener {
        void onLinkClick(String url);
    }
}
