/*
 * Builds the help-page menu rows from string keys: the key "feedback" yields a feedback row, and
 * any other string yields a contact row. The feedback row opens FeedbackActivity only through
 * LoginGate. Tapping the contact row shows a loading dialog, fetches the contact page URL from the
 * server asynchronously and opens it in WebActivity, dismissing the dialog in both the response
 * and failure callbacks. The Context passed to the constructor is used for strings and for
 * starting activities.
 */
package app.adapter.item;

import android.content.Context;
import android.content.Intent;

import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.activity.FeedbackActivity;
import com.ralvera.ime.app.ui.activity.WebActivity;
import com.ralvera.ime.app.ui.dialog.LoadingDialog;
import com.ralvera.ime.databinding.ItemViewArticleMenuBinding;
import com.ralvera.ime.util.LoginGate;
import com.ralvera.lib_common.data.contact.AboutContactData;
import com.ralvera.lib_common.net.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class ContactMenuDelegate implements AdapterDelegate {

    private Context context;

    public ContactMenuDelegate(Context context) {
        this.context = context;
    }

    @Override
    public boolean accepts(Object item, int position) {
        // Accepts any String, so every key other than "feedback" becomes the contact row.
        return item instanceof String;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_view_article_menu;
    }

    @Override
    public void bind(ItemViewHolder viewHolder, Object item, int position) {
        ItemViewArticleMenuBinding binding = ItemViewArticleMenuBinding.bind(viewHolder.getItemView());
        String menuKey = item + "";

        if (menuKey.equals("feedback")) {
            binding.icon.setImageResource(R.mipmap.ic_settings_report);
            binding.text.setText(context.getString(R.string.setting_help_title));
            binding.subtext.setText(context.getString(R.string.help_feedback_des));

            binding.getRoot().setOnClickListener(v -> {
                // The feedback screen starts only inside the LoginGate callback; what a logged-out
                // user sees depends on LoginGate.
                LoginGate.runIfLoggedIn(context, () -> {
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    context.startActivity(intent);
                });
            });
        } else {
            binding.icon.setImageResource(R.mipmap.ic_contact);
            binding.text.setText(context.getString(R.string.help_contact_title));
            binding.subtext.setText(context.getString(R.string.help_contact_des));

            binding.getRoot().setOnClickListener(v -> {
                loadAboutContact();
            });
        }
    }

    private void loadAboutContact() {
        // Shown before the request is enqueued; both callbacks below dismiss it, so it does not
        // stay up after success or failure.
        LoadingDialog.showLoading();
        Call<AboutContactData> call = Api.create().getAboutContact();
        call.enqueue(new Callback<AboutContactData>() {
            @Override
            public void onResponse(Call<AboutContactData> call, Response<AboutContactData> response) {
                // A response with no body or no data throws here; the exception is caught so the
                // dismiss call after the block still runs.
                try {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", response.body().getData().getUrl());
                    context.startActivity(intent);
                } catch (Exception e) {
                }
                LoadingDialog.dismissLoading();
            }

            @Override
            public void onFailure(Call<AboutContactData> call, Throwable t) {
                LoadingDialog.dismissLoading();
            }
        });
    }
}
