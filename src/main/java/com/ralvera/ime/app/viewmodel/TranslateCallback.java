/*
 * Handles the translation reply for TranslateViewModel by writing straight into that ViewModel's
 * package-visible LiveData fields and its history repository. A "normal" reply becomes a history
 * entry that is saved, and only after the insert reports its id does the ViewModel get a success
 * state and the saved entry. Network failures, "ads" and other states, and thrown exceptions each
 * end in an error state.
 */
package com.ralvera.ime.app.viewmodel;

import com.ralvera.ime.data.entity.TranslateHistory;
import com.ralvera.lib_common.data.translate.TranslateData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class TranslateCallback implements Callback {

    final TranslateViewModel viewModel;

    TranslateCallback(TranslateViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        // 网络失败，通知 UI 翻译失败
        viewModel.loadingState.setValue(
                UiState.ErrorState.error(t.getMessage())
        );
    }

    @Override
    public void onResponse(Call call, Response response) {
        //1.获取后端返回的全部数据
        //2.构建TranslateHistory会话记录对象
        //3.利用异步回调机制将当前历史记录写入数据库
        //4.更新用户界面状态
        try{
            // A null body or null state throws here and is caught below, so it also ends as a
            // failure.
            if (((TranslateData)response.body()).getState().equals("normal")){
                TranslateData resp_obj = (TranslateData) response.body();

                TranslateHistory translateHistory = viewModel.toHistory(resp_obj);
                viewModel.historyRepository.insert(
                        translateHistory,
                        historyId -> {
                            // 回填 ID
                            translateHistory.setId(historyId);
                            // postValue, which LiveData accepts from any thread, is used inside
                            // the insert callback.
                            viewModel.loadingState.postValue(UiState.SuccessState.success(""));
                            viewModel.savedHistory.postValue(translateHistory);
                        });
                // This path never sets translateResult; observers get the result through
                // savedHistory instead.
                return;
            }else if (((TranslateData)response.body()).getState().equals("ads")){
                viewModel.loadingState.setValue(
                        UiState.ErrorState.error("Translation failed")
                );
            }else {
                viewModel.loadingState.setValue(
                        UiState.ErrorState.error("Translation failed")
                );
                return;
            }
        }catch (Exception e){
            viewModel.loadingState.setValue(
                    UiState.ErrorState.error("Translation failed")
            );
            return;
        }

        // "ads" 状态下另外发布原始结果
        try {
            viewModel.translateResult.postValue(
                    (TranslateData) response.body()
            );
        }catch (Exception ignored){}


    }
}
