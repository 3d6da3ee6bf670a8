/*
 * Shows one article as a vertical list of typed blocks and lets the user share it. setupViews
 * reads the article id from the intent and builds an ItemAdapter with delegates for image, text,
 * title and video items. It then observes the ArticleViewModel list state: loading and error
 * switch the state view, and success calls renderArticle, which puts a title item in front of the
 * content and hands the list to the adapter. Retry reloads the same id. Jzvd playback is released
 * on pause and when the playing row scrolls away, and back presses go to Jzvd before the activity
 * finishes.
 */
package com.ralvera.ime.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.app.viewmodel.ArticleViewModel;
import com.ralvera.ime.app.viewmodel.UiState;
import com.ralvera.ime.databinding.ActivityArticleDetailBinding;
import com.ralvera.lib_common.data.article.ArticleTypeData;

import adapter.ItemAdapter;
import app.adapter.item.ImageArticleDelegate;
import app.adapter.item.TextArticleDelegate;
import app.adapter.item.TitleArticleDelegate;
import app.adapter.item.VideoArticleDelegate;
import app.helper.StateViewHelper;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailActivity extends BaseActivity<ActivityArticleDetailBinding> {


    /**
     * Obtained through ViewModelProvider with this activity as owner, so it is scoped to the
     * activity.
     */
    ArticleViewModel viewModel;
    private String articleId;
    ItemAdapter adapter;

    @Override
    protected ActivityArticleDetailBinding createBinding() {
        return ActivityArticleDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Jzvd.releaseAllVideos() is the same static call made below when the row holding the
        // current video is
        // detached.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(ArticleViewModel.class);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_page_default)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();

        binding.back.setOnClickListener(view -> finish());
        // Appending an empty string makes articleId non-null; with no id extra it holds the
        // four-letter text null.
        articleId = getIntent().getStringExtra("id") + "";

        // The state view shows loading until the observer below receives its first state.
        StateViewHelper.setupStateViewWithBackground(binding.stateView, true);
        binding.stateView.showLoading();


        // Retry reloads the same id, and the observer turns the outcome into loading, content or
        // retry.
        binding.stateView.setOnRetryClickListener(() -> viewModel.loadArticle(articleId));

        adapter = new ItemAdapter(activityContext, new ArrayList<>());
        adapter.addDelegate(new ImageArticleDelegate());
        // Links tapped in text items go through openLink, which opens only http and https
        // addresses.
        adapter.addDelegate(new TextArticleDelegate(link -> openLink(link)));
        adapter.addDelegate(new TitleArticleDelegate());
        adapter.addDelegate(new VideoArticleDelegate());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        binding.recyclerView.setAdapter(adapter);

        binding.recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Releases playback when this item holds the current video and it is not full screen
                Jzvd jzvd = view.findViewById(R.id.jzvdPlayer);
                // The match is by URL: the row counts as holding the current video when its data
                // source contains the URL the current player is playing.
                if (jzvd != null && Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()) && Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                    Jzvd.releaseAllVideos();
                }
            }

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }
        });


        // A null state is ignored, and any state type other than these three leaves the view as it
        // is.
        viewModel.getListState().observe(this, (state) -> {
            if (state != null) {
                if (state instanceof UiState.LoadingState) {
                    binding.stateView.showLoading();
                } else if (state instanceof UiState.SuccessState) {
                    // Content is shown before renderArticle fills the list; when the detail is
                    // still null, renderArticle returns early and the list keeps its old items.
                    binding.stateView.showContent();
                    renderArticle();
                } else if (state instanceof UiState.ErrorState) {
                    binding.stateView.showRetry();
                }
            }
        });


        viewModel.loadArticle(articleId);
        registerBackHandler();
    }


    /**
     * The subject is the share title, and the text is the share description, a newline, then the
     * share URL. This runs only from the share button, which renderArticle wires.
     */
    private void shareArticle() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, viewModel.getArticleDetail2().getNews_info().getShare_title());
        shareIntent.putExtra(Intent.EXTRA_TEXT, viewModel.getArticleDetail2().getNews_info().getShare_description() + "\n" + viewModel.getArticleDetail2().getNews_info().getShare_url());


        startActivity(Intent.createChooser(shareIntent, "Share"));
    }

    private void openLink(String url) {
        // A null or empty URL, or any scheme other than http or https (compared ignoring case), is
        // dropped without feedback; a mailto link, for example, does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        // A failure to start the activity, such as no installed app handling the link, is logged
        // instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void renderArticle() {

        // While the detail is null nothing renders and the share button is not wired.
        if (viewModel.getArticleDetail2() == null) return;

        try {
            Logger.debug(viewModel.getArticleDetail2().getState());

            List<ArticleTypeData> contentItems = new ArrayList<>(viewModel.getArticleDetail2().getNews_info().getContent());

            ArticleTypeData title = new ArticleTypeData();
            title.setType("title");
            title.setValue(viewModel.getArticleDetail2().getNews_info().getTitle());

            // The title item is inserted at position 0 of a copy of the list from getContent(), so it
            // renders first. A null news info or content list throws here and is caught below,
            // leaving the list unchanged.
            contentItems.add(0, title);

            adapter.setItems(contentItems);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Logger.error(e);
            e.printStackTrace();
        }

        // Wired only once a detail exists, and wired even when building the list failed above;
        // each success state sets the listener again, replacing the old one.
        binding.share.setOnClickListener(view -> {
            shareArticle();
        });

    }

    private void registerBackHandler() {
        // Added without a lifecycle owner, so the dispatcher keeps this callback until it is
        // removed.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When Jzvd.backPress() returns true, the back press is consumed without finishing.
                if (Jzvd.backPress()) {
                    return;
                }
                finish();
            }
        });
    }

}
