/*
 * Submits one feedback entry through the Api client and reports the outcome on a UiState LiveData.
 * A submit posts LoadingState and is ignored while that state is current, so repeated calls send
 * only one request at a time. The server's title text becomes the success value or the error
 * message, depending on whether the returned state is "normal".
 */
package com.ralvera.ime.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.net.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackViewModel extends BaseViewModel {
    private final MutableLiveData<UiState> state = new MutableLiveData<>();
    public FeedbackViewModel() {}

    public LiveData<UiState> getState() {
        return state;
    }
    public void submitFeedback(String content, String phone, String image_list, String extra) {
        if (state.getValue() instanceof UiState.LoadingState) return;
        state.setValue(UiState.LoadingState.loading());
        Api.create().addFeedback(content, phone, image_list, extra).enqueue(new Callback<HttpData>() {
            @Override
            public void onResponse(Call<HttpData> call, Response<HttpData> response) {
                // Any exception while reading the body, such as a missing body, becomes an
                // ErrorState with a null message.
                try {
                    HttpData body = response.body();
                    if ("normal".equals(body.getState())) {
                        state.setValue(UiState.SuccessState.success(body.getTitle()));
                    } else {
                        state.setValue(UiState.ErrorState.error(body.getTitle()));
                    }
                } catch (Exception e) {
                    state.setValue(UiState.ErrorState.error(null));
                }
            }

            @Override
            public void onFailure(Call<HttpData> call, Throwable t) {
                // A transport failure also posts an error with a null message, so observers see it
                // the same way as a body failure.
                state.setValue(UiState.ErrorState.error(null));
            }
        });
    }
}
