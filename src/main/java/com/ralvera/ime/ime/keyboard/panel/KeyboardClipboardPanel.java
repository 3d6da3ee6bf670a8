/*
 * Shows clipboard strings in a list with swipe menus, plus a settings view with a quick-translate
 * switch and an overlay that confirms clearing every entry. User actions (tap, insert, delete,
 * translate, clear all, close, switch toggle) go to the ClipboardPanelCallback. The only list edit
 * the panel makes itself is a swipe delete. State shared across methods: the items list, which is
 * also handed to ItemAdapter; translatingIndex, which marks the row being translated; and
 * settingsShown, which updateEmptyState and the visibility helpers read. Outside code feeds
 * setItems and setTranslatingPosition, and refresh returns the panel to the plain list.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.helper.LocaleHelper;
import app.media.DimenUtils;

import com.ralvera.ime.R;
import com.ralvera.ime.databinding.KeyboardClipboardItemBinding;
import com.ralvera.ime.ime.keyboard.config.KeyboardPreferences;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;

import callback.ClipboardPanelCallback;

import ui.Refreshable;

import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;

public class KeyboardClipboardPanel extends FrameLayout implements View.OnClickListener, Refreshable {
    private SwipeRecyclerView recyclerView;
    /**
     * Created once in initViews and given to the adapter; setItems clears and refills this same
     * instance instead of assigning a new list.
     */
    private List items;
    private ItemAdapter adapter ;
    /**
     * Index of the row whose translation is running, or -1 for none; while it is not -1, bind
     * disables the translate button on every row, so it must be shifted or cleared whenever rows
     * move.
     */
    private int translatingIndex = -1;

    Context context;

    public KeyboardClipboardPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    ClipboardPanelCallback callback;
    private View emptyView;
    private View settingsLayout;
    private SwitchCompat quickTransSwitch;
    private TextView titleView;
    private View backButton;
    private View clearButton;
    private View settingsButton;
    private View deleteConfirmView;
    /**
     * While true, updateEmptyState hides the list, the empty view and the clear and settings
     * buttons, whatever the list holds.
     */
    private boolean settingsShown;
    /**
     * Raised around programmatic setChecked calls so that syncing the switch from preferences does
     * not write the value back or notify the callback.
     */
    private boolean suppressListener;

    /**
     * Syncs the switch before attaching the listener; later syncs rely on suppressListener
     * instead.
     */
    private void initSwitchListener() {
        if (quickTransSwitch == null) {
            return;
        }
        syncQuickTranslateSwitch();
        quickTransSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (suppressListener) {
                return;
            }
            KeyboardPreferences.getInstance(getContext()).setClipboardQuickTranslateBarEnabled(checked);
            if (callback != null) {
                callback.onQuickTranslateBarChanged(checked);
            }
        });
    }

    /**
     * Back closes the innermost layer first: the clear-confirm overlay, then the settings view,
     * and only then the whole panel through onClose.
     */
    private void handleBack() {
        if (hideDeleteConfirm()) {
            return;
        }
        if (settingsShown) {
            exitSettings(true);
            return;
        }
        if (callback != null) {
            callback.onClose();
        }
    }

    /**
     * Returns true only when the overlay was attached and has now been removed, which lets
     * handleBack stop there; the view is detached rather than hidden, so showClearConfirm adds it
     * again next time.
     */
    private boolean hideDeleteConfirm() {
        if (deleteConfirmView == null || deleteConfirmView.getParent() == null) {
            return false;
        }
        removeView(deleteConfirmView);
        return true;
    }



    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_clipboard, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(this);

        items = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerView);
        emptyView = findViewById(R.id.ivEmpty);
        settingsLayout = findViewById(R.id.settingsLayout);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.clipboardBack);
        clearButton = findViewById(R.id.clipboardClear);
        settingsButton = findViewById(R.id.clipboardSettings);
        quickTransSwitch = findViewById(R.id.clipboardQuickTransSwitch);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //设置菜单
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
            // Menu buttons are square, with the height equal to the width read from the dimen
            // resource.
            int width = DimenUtils.getDimenPx(context, com.ralvera.lib_common.R.dimen.dp_45, 45);
            int height = width;
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setImage(R.mipmap.ic_swipe_menu_delete)
                    .setWidth(width)
                    .setWeight(0)
                    .setHeight(height);
            SwipeMenuItem insertItem = new SwipeMenuItem(context)
                    .setImage(R.mipmap.ic_swipe_menu_add)
                    .setWidth(width)
                    .setWeight(0)
                    .setHeight(height);
            // A 12 dp blank spacer placed after each button.
            SwipeMenuItem emptyItem = new SwipeMenuItem(context)
                    .setBackground(null)
                    .setText(null)
                    .setWidth(DimenUtils.dpToPx(context, 12))
                    .setHeight(height);
            // For languages where isSpecialLanguage holds, the menu goes on the left side instead
            // of the right; either way the slots are insert 0, spacer 1, delete 2, spacer 3, and
            // the click listener below depends on that order.
            String lang = LocaleHelper.getSavedLocale(context).getLanguage();
            if (LocaleHelper.isSpecialLanguage(lang)) {
                leftMenu.setOrientation(SwipeMenu.HORIZONTAL);
                leftMenu.addMenuItem(insertItem);
                leftMenu.addMenuItem(emptyItem);
                leftMenu.addMenuItem(deleteItem);
                leftMenu.addMenuItem(emptyItem);
            } else {
                rightMenu.setOrientation(SwipeMenu.HORIZONTAL);
                rightMenu.addMenuItem(insertItem);
                rightMenu.addMenuItem(emptyItem);
                rightMenu.addMenuItem(deleteItem);
                rightMenu.addMenuItem(emptyItem);
            }
        };

        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        //设置菜单点击
        recyclerView.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {

            // The menu is closed before any check, so it also closes when the position turns out
            // to be invalid.
            menuBridge.closeMenu();

            // 非法位置，直接返回。
            if (adapterPosition < 0 || adapterPosition>=items.size()) return;

                // Slot 2 is delete. The translating marker follows the removal: with
                // translatingIndex 4, deleting row 1 makes it 3, and deleting row 4 clears it to
                // -1.
                if (menuBridge.getPosition() == 2){
                    items.remove(adapterPosition);
                    if (translatingIndex == adapterPosition) {
                        translatingIndex = -1;
                    } else if (translatingIndex > adapterPosition) {
                        translatingIndex--;
                    }
                    adapter.notifyItemRemoved(adapterPosition);
                    // All remaining rows are rebound because bind captures position in its click
                    // handlers; without this, rows after the removed one would pass stale
                    // positions to onTranslate.
                    adapter.notifyItemRangeChanged(0, items.size());
                    updateEmptyState();
                    if (callback != null) {
                        // The callback runs 350 ms later on a Handler for the current thread's
                        // looper, and receives the index the row had before it was removed.
                        new Handler().postDelayed(() -> {
                            callback.onItemDeleted(adapterPosition);
                        },350);
                    }

                }
                // Slot 0 is insert; the cast is needed because items is a raw List.
                if (menuBridge.getPosition() == 0){
                    if (callback != null) {
                        callback.onItemInsert((String) items.get(adapterPosition));
                    }
                }


        });

        //初始化adapter
        adapter = new ItemAdapter(getContext(), items);
        // The single delegate accepts every item, so all rows use the clipboard item layout.
        ClipboardItemDelegate delegate = new ClipboardItemDelegate();
        adapter.addDelegate(delegate);

        recyclerView.setAdapter(adapter);

        backButton.setOnClickListener(v -> handleBack());
        clearButton.setOnClickListener(v -> showClearConfirm());
        settingsButton.setOnClickListener(v -> enterSettings(true));
        initSwitchListener();

        updateEmptyState();
    }

    /**
     * 删除确认
     */
    private void showClearConfirm() {
        // Nothing to clear, so no overlay is shown for an empty list.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The overlay is inflated once and reused, so its listeners are attached only on first
        // creation.
        if (deleteConfirmView == null) {
            deleteConfirmView = LayoutInflater.from(context)
                    .inflate(R.layout.dialog_view_keyboard_panel_delete_confirm, this, false);
            // Consume touches so that taps "outside" the dialog don't fall through to the panel.
            deleteConfirmView.setClickable(true);
            // Tapping the dimmed background dismisses the overlay; the first child is made
            // clickable so taps on the dialog card do not reach this listener.
            deleteConfirmView.setOnClickListener(v -> hideDeleteConfirm());
            View child = deleteConfirmView instanceof ViewGroup && ((ViewGroup)deleteConfirmView).getChildCount() > 0
                    ? ((ViewGroup)deleteConfirmView).getChildAt(0) : null;
            if (child != null) {
                child.setClickable(true);
            }
            TextView titleTv = deleteConfirmView.findViewById(R.id.tvTitle);
            TextView subTitleTv = deleteConfirmView.findViewById(R.id.tvSubTitle);
            if (titleTv != null) {
                titleTv.setText(R.string.keyboard_clear_pasteboard_title);
            }
            if (subTitleTv != null) {
                subTitleTv.setText(R.string.keyboard_clear_pasteboard_msg);
            }
            TextView negative = deleteConfirmView.findViewById(R.id.btnNegative);
            TextView positive = deleteConfirmView.findViewById(R.id.btnPositive);
            if (negative != null) {
                negative.setOnClickListener(v -> hideDeleteConfirm());
            }
            if (positive != null) {
                // The panel does not clear items here; the list only empties once the callback
                // replaces it through setItems, so updateEmptyState shows whatever the list holds
                // after onClearAll returns.
                positive.setOnClickListener(v -> {
                    hideDeleteConfirm();
                    if (callback != null) {
                        callback.onClearAll();
                    }
                    updateEmptyState();
                });
            }
        }
        // Attached only when not already present; bringToFront keeps it above the list and the
        // settings view.
        if (deleteConfirmView.getParent() == null) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView(deleteConfirmView, lp);
        }
        deleteConfirmView.bringToFront();
        deleteConfirmView.setVisibility(View.VISIBLE);
    }

    /**
     * 退出设置
     */
    private void exitSettings(boolean animate) {
        // Already out of settings: the empty state is still refreshed, since refresh calls this
        // every time.
        if (!settingsShown && (settingsLayout == null || settingsLayout.getVisibility() != View.VISIBLE)) {
            updateEmptyState();
            return;
        }
        settingsShown = false;
        if (titleView != null) {
            titleView.setText(R.string.keyboard_setting_pasteboard);
        }
        // Both top buttons are made visible first; updateEmptyState then hides the clear button
        // again if the list is empty.
        setTopActionVisibility(View.VISIBLE);
        animateSettingsPanel(false, animate);
        setListVisibility(true);
        updateEmptyState();
    }

    /**
     * 隐藏数据显示
     * @param visible
     */
    private void setListVisibility(boolean visible) {
        if (recyclerView != null) {
            recyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (emptyView != null) {
            // The empty view appears only when the list is meant to be visible and holds no items.
            emptyView.setVisibility(visible && (items == null || items.isEmpty()) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 头部按钮显示
     * @param visibility
     */
    private void setTopActionVisibility(int visibility) {
        if (clearButton != null) {
            clearButton.setVisibility(visibility);
        }
        if (settingsButton != null) {
            settingsButton.setVisibility(visibility);
        }
    }

    /**
     * 进入设置
     * @param animate
     */
    private void enterSettings(boolean animate) {
        // Does nothing when settings are already open. Otherwise it removes any confirm overlay so
        // the overlay cannot cover the settings, and reloads the switch from the stored
        // preference.
        if (settingsShown) {
            return;
        }
        hideDeleteConfirm();
        settingsShown = true;
        syncQuickTranslateSwitch();
        if (titleView != null) {
            titleView.setText(R.string.keyboard_setting_pasteboard_setting_title);
        }
        setTopActionVisibility(View.GONE);
        setListVisibility(false);
        animateSettingsPanel(true, animate);
    }

    private void syncQuickTranslateSwitch() {
        if (quickTransSwitch == null) {
            return;
        }
        suppressListener = true;
        quickTransSwitch.setChecked(KeyboardPreferences.getInstance(getContext()).isClipboardQuickTranslateBarEnabled());
        suppressListener = false;
    }

    private void animateSettingsPanel(boolean show, boolean animate) {
        if (settingsLayout == null) {
            return;
        }
        // Any running slide is cancelled so the new state starts from the current position.
        settingsLayout.animate().cancel();
        if (!animate) {
            settingsLayout.setTranslationX(0f);
            settingsLayout.setAlpha(1f);
            settingsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        // Slides by the panel's own width once it is laid out, otherwise by 80 dp; with a width of
        // 1080 px the settings enter from 1080 px to the right.
        float offset = getWidth() > 0 ? getWidth() : DimenUtils.dpToPx(context, 80f);
        if (show) {
            settingsLayout.setVisibility(View.VISIBLE);
            settingsLayout.setTranslationX(offset);
            settingsLayout.setAlpha(0f);
            settingsLayout.animate()
                    .translationX(0f)
                    .alpha(1f)
                    .setDuration(220L)
                    .start();
        } else {
            // After sliding out, the end action sets GONE and resets translation and alpha, so a
            // later show without animation starts from rest.
            settingsLayout.animate()
                    .translationX(offset)
                    .alpha(0f)
                    .setDuration(220L)
                    .withEndAction(() -> {
                        settingsLayout.setVisibility(View.GONE);
                        settingsLayout.setTranslationX(0f);
                        settingsLayout.setAlpha(1f);
                    })
                    .start();
        }
    }

    /**
     * 更新空列表
     */
    private void updateEmptyState() {
        // Any exception thrown while updating these views is caught and ignored.
        try {
            if (settingsShown) {
                setListVisibility(false);
                setTopActionVisibility(View.GONE);
                return;
            }
            boolean empty = items == null || items.isEmpty();
            if (emptyView != null) {
                emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            }
            if (clearButton != null) {
                clearButton.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
            if (settingsButton != null) {
                settingsButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Registering this listener in initViews makes the panel clickable, so taps on its background
     * are consumed and do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void refresh() {
        hideDeleteConfirm();
        exitSettings(false);
        syncQuickTranslateSwitch();
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the overlay on detach means the panel reappears without a pending clear
        // confirmation.
        hideDeleteConfirm();
        super.onDetachedFromWindow();
    }

    /**
     * 设置剪贴板面板回调
     * @param callback
     */
    public void setClipboardPanelCallback(ClipboardPanelCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty argument leaves the list empty. A translating index past the new end is
     * cleared; for example, index 5 with three new items becomes -1.
     */
    public void setItems(List<String> items) {
        if (this.items == null) {
            return;
        }
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        if(translatingIndex>=this.items.size()){
            translatingIndex = -1;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();
    }

    /**
     * Any out-of-range value, including -1, clears the marker. Rows are rebound only when the
     * value changes, because every row's translate button depends on it.
     */
    public void setTranslatingPosition(int position) {
        if (position < 0 || position >= this.items.size()) position = -1; // 非法位置则清除状态
        if(translatingIndex != position){
            translatingIndex = position;
            if (adapter != null) adapter.notifyDataSetChanged();
        }

    }
    /**
     * Binds each clipboard string to its row; callbacks are read from the panel at click time, so
     * a callback set after binding is still used.
     */
    private class ClipboardItemDelegate implements AdapterDelegate<String> {

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_clipboard_item;
        }

        @Override
        public boolean accepts(String item, int position) {
            return true;
        }

        @Override
        public void bind(ItemViewHolder holder, String item, int position) {
            KeyboardClipboardItemBinding binding = KeyboardClipboardItemBinding.bind(holder.getItemView());
            // With translatingIndex 2, row 2 shows the spinner in place of its button, and every
            // other row shows a disabled button at 0.6 alpha; empty strings are never
            // translatable.
            boolean isLoading = position == translatingIndex;
            boolean canTrans = !TextUtils.isEmpty(item) && (translatingIndex==-1);
            binding.text.setText(item);
            binding.translateLoading.setVisibility(isLoading ? VISIBLE : GONE);
            binding.btnTranslate.setVisibility(isLoading ? GONE : VISIBLE);
            binding.btnTranslate.setEnabled(canTrans);
            binding.btnTranslate.setAlpha(canTrans ? 1f : 0.6f);
            binding.text.setOnClickListener((v) -> {
                ClipboardPanelCallback cb = getPanel().callback;
                if (cb != null) {
                    cb.onItemClick(item);
                }
            });
            // The click handler checks canTrans as captured at bind time, and reports the position
            // the row had when it was last bound.
            binding.btnTranslate.setOnClickListener((v) -> {
                ClipboardPanelCallback cb = getPanel().callback;
                if (cb != null&&canTrans) {
                    cb.onTranslate(item,position);
                }
            });
        }

        private KeyboardClipboardPanel getPanel() {
            return KeyboardClipboardPanel.this;
        }
    }
}
