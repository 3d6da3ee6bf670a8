/*
 * Uploads a note in one step: whitespace-only text is rejected, the text is encrypted with
 * AesCipherUtils, and the ciphertext is sent asynchronously through
 * Api.create().addNotesInfoQuick. The optional button and progress indicator act as a loading
 * toggle: the button is hidden and the indeterminate spinner shown before encryption, and every
 * exit after that point restores both before reporting. The caller learns the outcome only through
 * the two Runnables, which run after the toast or tip for that outcome. The method returns at once
 * and keeps no state between calls.
 */
package com.ralvera.ime.util;

import android.view.View;
import android.widget.ImageView;

import compat.ColorUtils;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ralvera.ime.R;
import com.ralvera.lib_common.data.HttpData;
import com.ralvera.lib_common.net.Api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 笔记上传工具类
 * <p>
 * 用于快速上传笔记到服务器
 */
public abstract class NoteUploader {

    /**
     * 快速上传笔记到服务器
     *
     * @param content     笔记内容
     * @param addBtn      添加按钮视图（加载时隐藏）
     * @param progressBar 加载进度条（加载时显示）
     * @param onSuccess   成功回调（可为 null，内部已处理 Toast）
     * @param onFailure   失败回调（可为 null，内部已处理 Toast）
     */
    public static void addNoteQuick(String content, ImageView addBtn,
                                    CircularProgressIndicator progressBar,
                                    Runnable onSuccess, Runnable onFailure) {
        // Whitespace-only text counts as empty. This early exit runs neither callback and leaves
        // the views untouched. With a null addBtn there is no Context to show the toast, so
        // nothing is shown at all.
        if (content == null || content.trim().isEmpty()) {
            if (addBtn != null) ToastUtils.showError(addBtn.getContext(), "内容不能为空");
            return;
        }

        // 显示加载状态，隐藏添加按钮
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }
        if (addBtn != null) {
            addBtn.setVisibility(View.GONE);
        }

        // 加密
        String encryptedContent = AesCipherUtils.encrypt(content);
        // A null or empty ciphertext is treated as an encryption failure. The views are put back
        // first so the button does not stay hidden while no request is in flight.
        if (encryptedContent == null || encryptedContent.isEmpty()) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
                progressBar.setIndeterminate(false);
            }
            if (addBtn != null) {
                addBtn.setVisibility(View.VISIBLE);
            }
            if (addBtn != null) ToastUtils.showError(addBtn.getContext(), "加密失败，请重试");
            if (onFailure != null) onFailure.run();
            return;
        }

        // 上传到服务器
        Api.create().addNotesInfoQuick(encryptedContent).enqueue(new Callback() {
            // Retrofit calls this for any HTTP reply, including error statuses, where body() is
            // null. Success is therefore decided only by the parsed body, not by the status code.
            @Override
            public void onResponse(Call call, Response response) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setIndeterminate(false);
                }
                if (addBtn != null) {
                    addBtn.setVisibility(View.VISIBLE);
                }

                try {
                    HttpData bean = (HttpData) response.body();
                    // Only a body whose state equals "normal" counts as success. A null body, for
                    // example from a 500 reply, shows the fixed fallback text through PopTip. Any
                    // other state shows the server's getMgs() text, and both cases run onFailure.
                    if (bean != null && "normal".equals(bean.getState())) {
                        if (addBtn != null) ToastUtils.showSuccess(addBtn.getContext(),
                                ColorUtils.getString(addBtn.getContext(), R.string.trans_add_note_success));
                        if (onSuccess != null) onSuccess.run();
                    } else {
                        String msg = bean != null ? bean.getMgs() : "添加失败";
                        PopTip.show(msg);
                        if (onFailure != null) onFailure.run();
                    }
                } catch (Exception e) {
                    if (addBtn != null) ToastUtils.showError(addBtn.getContext(), e.getMessage());
                    if (onFailure != null) onFailure.run();
                }
            }

            // This path means no reply arrived at all, for example a network or connection error.
            // It restores the views and shows the throwable's message.
            @Override
            public void onFailure(Call call, Throwable t) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                    progressBar.setIndeterminate(false);
                }
                if (addBtn != null) {
                    addBtn.setVisibility(View.VISIBLE);
                }
                if (addBtn != null) ToastUtils.showError(addBtn.getContext(), t.getMessage());
                if (onFailure != null) onFailure.run();
            }
        });
    }
}
