package app.helper;

import android.graphics.Color;
import android.view.View;

import com.github.nukc.stateview.StateView;
import com.ralvera.ime.R;

/**
 * {@link com.github.nukc.stateview.StateView} 辅助类，提供统一的 loading / retry / empty
 * 视图设置方法，封装 {@link StateView#setLoadingResource},
 * {@link StateView#setOnInflateListener} 等调用。
 *
 * <p>支持两种可选配置：</p>
 * <ul>
 *   <li>默认 retry 按钮点击行为（始终启用）</li>
 *   <li>透明背景处理（通过 {@link #setupStateViewWithBackground} 启用）</li>
 * </ul>
 */
public abstract class StateViewHelper {

    // =========================================================================
    // 基本设置：3 种状态资源 + 默认 retry 按钮
    // =========================================================================

    /**
     * 为 StateView 绑定 3 种状态的布局资源，并为 retry 按钮设置默认点击行为。
     *
     * <p>调用时自动完成：</p>
     * <ul>
     *   <li>loading 布局：{@link R.layout#state_view_loading}</li>
     *   <li>retry 布局：{@link R.layout#state_view_retry}</li>
     *   <li>empty 布局：{@link R.layout#state_view_empty}</li>
     *   <li>retry 按钮的默认点击 → {@link StateView#getOnRetryClickListener()} 回调</li>
     * </ul>
     *
     * @param stateView 要配置的 StateView 实例
     */
    public static void setupStateView(StateView stateView) {
        stateView.setLoadingResource(R.layout.state_view_loading);
        stateView.setRetryResource(R.layout.state_view_retry);
        stateView.setEmptyResource(R.layout.state_view_empty);

        // This listener runs once for each state layout as it is inflated, whether loading, retry
        // or empty.
        stateView.setOnInflateListener((layoutResId, view) -> {
            // The retry listener is fetched at click time, so a listener set after this setup
            // still takes effect. Only state layouts that contain retryBtn get a click handler.
            if (view.findViewById(R.id.retryBtn) != null) {
                view.findViewById(R.id.retryBtn).setOnClickListener((v -> {
                    try {
                        // Any exception from fetching or running the retry listener is swallowed,
                        // so a retry click never propagates an error.
                        stateView.getOnRetryClickListener().onRetryClick();
                    } catch (Exception ignored) {
                    }
                }));
            }
        });
    }

    // =========================================================================
    // 背景透明处理 + 默认 retry 按钮（可选）
    // =========================================================================

    /**
     * 为 StateView 绑定 3 种状态资源，可选将状态视图背景设为透明，
     * 并统一 retry 按钮点击行为。
     *
     * <p>调用时自动完成：</p>
     * <ul>
     *   <li>loading 布局：{@link R.layout#state_view_loading}</li>
     *   <li>retry 布局：{@link R.layout#state_view_retry}</li>
     *   <li>empty 布局：{@link R.layout#state_view_empty}</li>
     *   <li>若 {@code transparentBg == true}，填充后视图中 parentLayout 的背景设为透明</li>
     *   <li>retry 按钮的默认点击 → {@link StateView#getOnRetryClickListener()} 回调</li>
     * </ul>
     *
     * @param stateView     要配置的 StateView 实例
     * @param transparentBg 状态视图是否背景透明（true=透明，false=保持原样）
     */
    public static void setupStateViewWithBackground(StateView stateView, boolean transparentBg) {
        stateView.setLoadingResource(R.layout.state_view_loading);
        stateView.setRetryResource(R.layout.state_view_retry);
        stateView.setEmptyResource(R.layout.state_view_empty);

        stateView.setOnInflateListener(new StateView.OnInflateListener() {
            @Override
            public void onInflate(int layoutResId, View view) {
                // 可选：背景透明
                if (transparentBg) {
                    try {
                        // "#00000000" has alpha 0, which makes it fully transparent. The catch
                        // covers layouts without parentLayout, where findViewById returns null.
                        view.findViewById(R.id.parentLayout).setBackgroundColor(Color.parseColor("#00000000"));
                    } catch (Exception ignored) {
                    }
                }

                // 默认 retryBtn 处理
                if (view.findViewById(R.id.retryBtn) != null) {
                    view.findViewById(R.id.retryBtn).setOnClickListener((v -> {
                        try {
                            stateView.getOnRetryClickListener().onRetryClick();
                        } catch (Exception ignored) {
                        }
                    }));
                }
            }
        });
    }
}
