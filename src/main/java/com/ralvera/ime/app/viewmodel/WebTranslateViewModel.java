package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.ime.util.UserSessionManager;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.data.HttpListData;
import com.ralvera.lib_common.data.web_translate.WebSite;
import com.ralvera.lib_common.data.web_translate.WebSiteHomeData;
import com.ralvera.lib_common.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The web translate page: its shortcut sites with the page style and script (home data), the
 * user's saved sites, and adding a site to them.
 */
public class WebTranslateViewModel extends BaseViewModel {

    private final MutableLiveData<UiState> homeDataState = new MutableLiveData<>();
    private final MutableLiveData<UiState> addWebsiteState = new MutableLiveData<>();
    /**
     * The user's saved sites, loaded before the home data is posted so observers of the home data
     * already see them.
     */
    private final List<WebSite> savedSites = new ArrayList<>();

    public LiveData<UiState> getHomeDataState() {
        return homeDataState;
    }

    public LiveData<UiState> getAddWebsiteState() {
        return addWebsiteState;
    }

    public List<WebSite> getSavedSites() {
        return savedSites;
    }

    /**
     * Saved sites first (only when logged in, they belong to the account), then the home data.
     */
    public void loadHomeData() {
        homeDataState.setValue(UiState.LoadingState.loading());
        if (!UserSessionManager.getInstance().isLoggedIn()) {
            savedSites.clear();
            requestHome();
            return;
        }
        Api.create().getWebSiteList("1").enqueue(new Callback<HttpListData<WebSite>>() {
            @Override
            public void onResponse(Call<HttpListData<WebSite>> call, Response<HttpListData<WebSite>> response) {
                HttpListData<WebSite> data = response.body();
                savedSites.clear();
                if (data != null && "normal".equals(data.getState()) && data.getList() != null) {
                    savedSites.addAll(data.getList());
                }
                requestHome();
            }

            @Override
            public void onFailure(Call<HttpListData<WebSite>> call, Throwable t) {
                // The shortcuts still load; only the favourite marks are missing.
                requestHome();
            }
        });
    }

    private void requestHome() {
        Api.create().getWebSiteHome().enqueue(new Callback<WebSiteHomeData>() {
            @Override
            public void onResponse(Call<WebSiteHomeData> call, Response<WebSiteHomeData> response) {
                WebSiteHomeData data = response.body();
                if (data != null && "normal".equals(data.getState())) {
                    homeDataState.setValue(UiState.SuccessState.success(data));
                } else {
                    homeDataState.setValue(UiState.ErrorState.error(data == null ? "" : data.getTitle()));
                }
            }

            @Override
            public void onFailure(Call<WebSiteHomeData> call, Throwable t) {
                homeDataState.setValue(UiState.ErrorState.error(""));
            }
        });
    }

    /**
     * Saves a site for the user; on success the home data is loaded again so the new site shows.
     */
    public void addWebsite(String title, String url) {
        if (addWebsiteState.getValue() instanceof UiState.LoadingState) {
            return;
        }
        addWebsiteState.setValue(UiState.LoadingState.loading());
        Api.create().addWebSite(title, url).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(Call<HttpData> call, Response<HttpData> response) {
                HttpData data = response.body();
                if (data != null && "normal".equals(data.getState())) {
                    addWebsiteState.setValue(UiState.SuccessState.success(null));
                    loadHomeData();
                } else {
                    addWebsiteState.setValue(UiState.ErrorState.error(data == null ? "" : data.getTitle()));
                }
            }

            @Override
            public void onFailure(Call<HttpData> call, Throwable t) {
                addWebsiteState.setValue(UiState.ErrorState.error(""));
            }
        });
    }

    /**
     * Clears a handled add result, so a newly attached observer does not act on it again.
     */
    public void resetAddWebsiteState() {
        addWebsiteState.setValue(null);
    }
}
