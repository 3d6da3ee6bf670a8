package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.video.DouyinVideoData;
import com.ralvera.lib_common.data.video.DouyinVideoInfo;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Parses a short-video share link into its video, cover and text. One request at a time: a new
 * parse cancels the pending one.
 */
public class DouyinVideoViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> uiState = new MutableLiveData<>();
    private DouyinVideoInfo videoInfo;
    private Call<DouyinVideoData> call;

    public LiveData<UiState> getUiState() {
        return uiState;
    }

    /**
     * The last successfully parsed video, or null before the first success.
     */
    public DouyinVideoInfo getVideoInfo() {
        return videoInfo;
    }

    // 解析视频分享链接
    public void parseVideo(String url) {
        cancel();
        uiState.setValue(UiState.LoadingState.loading());
        Call<DouyinVideoData> request = RetrofitClient.createService(ApiService.class).parseDouyinVideo(url);
        call = request;
        request.enqueue(new Callback<DouyinVideoData>() {
            @Override
            public void onResponse(Call<DouyinVideoData> c, Response<DouyinVideoData> response) {
                // A cancelled or replaced request reports nothing.
                if (c != call) return;
                call = null;
                DouyinVideoData body = response.body();
                if (response.isSuccessful() && body != null) {
                    if ("normal".equals(body.getState()) && body.getData() != null) {
                        videoInfo = body.getData();
                        uiState.setValue(UiState.SuccessState.success(videoInfo));
                    } else {
                        uiState.setValue(UiState.ErrorState.error(body.getTitle()));
                    }
                } else {
                    uiState.setValue(UiState.ErrorState.error("网络请求失败: " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<DouyinVideoData> c, Throwable t) {
                if (c != call) return;
                call = null;
                uiState.setValue(UiState.ErrorState.error("网络异常: " + t.getMessage()));
            }
        });
    }

    /**
     * Drops the pending request, if any; its result is never delivered.
     */
    public void cancel() {
        if (call != null) {
            Call<DouyinVideoData> pending = call;
            call = null;
            pending.cancel();
        }
    }

    @Override
    protected void onCleared() {
        cancel();
    }
}
