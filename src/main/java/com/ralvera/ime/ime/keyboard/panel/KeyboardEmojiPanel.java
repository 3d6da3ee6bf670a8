/*
 * Builds the keyboard's emoji panel as a FrameLayout with four tabs: system Unicode emoji with a
 * recent-history section and a category strip, image packs stored on the device, single-image
 * emoji, and text emoticons. Local packs are read from files and split by image count into pack
 * categories or single items. The pack and single rows can swap their RecyclerView adapter to a
 * paged remote download list fetched through Retrofit. Download updates arrive through a listener
 * registered only while the panel is attached; a finished, failed or cancelled download reloads
 * the local lists and rebinds the matching row. Taps are forwarded to the EmojiPanelCallback given
 * to setEmojiPanelCallback, and refresh reloads every list.
 */
package com.ralvera.ime.ime.keyboard.panel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.ralvera.ime.R;
import com.ralvera.ime.databinding.PanelKeyboardEmojiBinding;
import com.ralvera.ime.ime.keyboard.manager.EmojiDownloadManager;
import com.ralvera.ime.ime.keyboard.model.emoji.SysEmoji;
import com.ralvera.ime.ime.keyboard.model.emoji.SysEmojiCategory;
import com.ralvera.ime.ime.keyboard.model.emoji.TextEmoji;
import com.ralvera.ime.ime.keyboard.model.emoji.TextEmojiSource;
import com.ralvera.lib_common.data.home.HomeData;
import com.ralvera.lib_common.data.home.HomeItemData;
import com.ralvera.lib_common.net.ApiService;
import com.ralvera.lib_common.net.RetrofitClient;
import com.tonyodev.fetch2.Download;

import app.helper.LocaleHelper;
import adapter.ItemAdapter;
import jb.PagingScrollListener;
import decoration.SpacingDecoration;
import emoji.EmojiCategory;
import emoji.EmojiItem;
import emoji.EmojiManager;
import downloader.DownloadCallback;
import downloader.DownloadStatus;
import logging.ConsoleLogSink;
import app.registry.EmojiHistory;
import app.media.DimenUtils;
import app.media.ImageLoader;
import callback.EmojiPanelCallback;
import logging.Logger;
import ui.Refreshable;
import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;
import emoji.EmojiFileUtils;
import emoji.EmojiImageData;
import emoji.EmojiLoader;
import emoji.EmojiPack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as its own click listener with an empty onClick, which makes the panel
 * background clickable so taps on it do not fall through to views behind it; Refreshable lets the
 * owner reload every list through refresh.
 */
public class KeyboardEmojiPanel extends FrameLayout implements View.OnClickListener, Refreshable {

    /**
     * Context passed to the constructor; used for inflation, resources, the files directory and
     * the download manager.
     */
    Context context;
    /**
     * Receiver of selection, delete, send, more and close events; every call site checks it for
     * null, so the panel works with no callback set.
     */
    EmojiPanelCallback listener;
    /**
     * View binding bound to the inflated panel layout in initViews; most methods below reach their
     * views through it.
     */
    PanelKeyboardEmojiBinding binding;

    /**
     * Turns the Unicode string of each system emoji into the drawable shown by SysEmojiBinder.
     */
    ConsoleLogSink emojiRenderer;
    /**
     * Adapter for the system emoji grid; refresh uses it being non-null as the sign that
     * initialisation finished.
     */
    private ItemAdapter emojiAdapter;
    private ItemAdapter categoryAdapter;
    ItemAdapter textEmojiAdapter;
    /**
     * Shows the images of the selected local pack; it shares packEmojiRecycler with
     * packDownAdapter, and only one of the two is attached at a time.
     */
    private ItemAdapter packEmojiAdapter;
    private ItemAdapter packDownAdapter;    // 网络 pack emoji 下载列表
    private ItemAdapter packCategoryAdapter;
    private ItemAdapter singleLocalAdapter; // 本地单张 emoji
    private ItemAdapter singleDownAdapter;  // 网络单张 emoji 下载列表

    /**
     * Mixed list for the system grid: String entries are section titles and SysEmoji entries are
     * emoji cells, told apart by the span lookup and the two delegates.
     */
    private List emojiItems;
    private List packEmojiItems;
    private List packDownItems;
    private List singleLocalItems;
    private List singleDownItems;
    /**
     * Local packs with more than one image; the list object is kept and refilled in place so
     * packCategoryAdapter keeps seeing it.
     */
    private List packCategories;
    private List sysCategories;
    private List textEmojis;
    /**
     * Adapter index where each highlighted system category starts, plus one final end index;
     * consecutive entries i and i+1 form the range for sysCategories entry i.
     */
    private List categoryPositions;
    /**
     * Paging listeners for the two download lists; their enabled, loading and end flags are pushed
     * from the matching fields by updatePackScrollListener and updateSingleScrollListener.
     */
    private PagingScrollListener packScrollListener;
    private PagingScrollListener singleScrollListener;
    /**
     * Delete confirmation overlay; stays null until the first delete request and is reused after
     * that.
     */
    private View deleteConfirmView;
    /**
     * Horizontal strip of system category icons, looked up by id rather than through the binding.
     */
    private RecyclerView categoryRecycler;
    /**
     * Name of the highlighted system category; SysCategoryBinder compares it with each category
     * name, and scrollToCurrentCategory switches on it.
     */
    private String currentCategory = "Recent";
    /**
     * Index of the visible tab: 0 system, 1 pack, 2 single, 3 text.
     */
    int selectedTab = 0;

    /**
     * Position in packCategories whose images currently fill packEmojiItems; its highlight is
     * drawn only while the pack download list is not shown.
     */
    int selectedPackIndex = 0;
    /**
     * packLoaded turns true after the first successful page, packLoading blocks a second request
     * while one is in flight, packEnd turns true after a page with no items, packSelected means
     * the download list is attached, and packPage is the last page that loaded successfully.
     */
    private boolean packLoaded = false;
    private boolean packLoading = false;
    private boolean packEnd = false;
    private boolean packSelected = false;
    private int packPage = 1;

    /**
     * Same paging state as the pack fields above, for the single-emoji download list.
     */
    private boolean singleLoaded = false;
    private boolean singleLoading = false;
    private boolean singleEnd = false;
    private boolean singleSelected = false;
    private int singlePage = 1;

    /** 动态计算的 emoji 边长（两行填满，像素）。 */
    private int emojiSize = 0;
    /**
     * Last nonzero heights seen for the pack and single recyclers, so a layout pass with an
     * unchanged height does not recompute the emoji size.
     */
    private int packRecyclerHeight = 0;
    private int singleRecyclerHeight = 0;
    /**
     * True when the saved language is one LocaleHelper reports as special; it mirrors the spacing
     * decorations and flips the sign of the load-more nudge scroll.
     */
    private boolean rtl = false;

    /**
     * Stores recently picked system emoji; read when the grid is rebuilt and written on each
     * system emoji tap while a callback is set.
     */
    EmojiHistory emojiHistory;
    /**
     * Shared download manager instance; it must be non-null before getEmojiFile is called.
     */
    EmojiDownloadManager downloadManager;
    /**
     * Receives download updates while the panel is attached and maps each update back to a row in
     * the pack or single download list.
     */
    private final DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onDownloadUpdate(Download download) {
            // Updates that arrive before the manager exists, or carry no download, are ignored.
            if (download == null || downloadManager == null) return;
            for (Object obj : packDownItems) {
                HomeItemData data = (HomeItemData) obj;
                // A row is matched by rebuilding its request from the row's file name and links
                // and comparing ids, so matching depends on createRequest giving the same id for
                // the same file name and links.
                if (downloadManager.createRequest(downloadManager.fileNameFor(data.getId()), data.getLinks()).getId() == download.getId()) {
                    DownloadStatus downloadStatus = downloadManager.mapStatus(download.getStatus());
                    // Progress updates change nothing; only completed, error and cancelled states
                    // reload the local lists and rebind the row, which replaces the spinner with
                    // the down or delete button.
                    if (downloadStatus == DownloadStatus.COMPLETED || downloadStatus == DownloadStatus.ERROR || downloadStatus == DownloadStatus.CANCELLED) {
                        refreshDownloadedEmojis(data.getId());
                    }
                    // Stops at the first match; the pack list is searched before the single list,
                    // so an id present in both lists is handled once, through the pack list.
                    return;
                }
            }
            for (Object obj : singleDownItems) {
                HomeItemData data = (HomeItemData) obj;
                if (downloadManager.createRequest(downloadManager.fileNameFor(data.getId()), data.getLinks()).getId() == download.getId()) {
                    DownloadStatus downloadStatus = downloadManager.mapStatus(download.getStatus());
                    if (downloadStatus == DownloadStatus.COMPLETED || downloadStatus == DownloadStatus.ERROR || downloadStatus == DownloadStatus.CANCELLED) {
                        refreshDownloadedEmojis(data.getId());
                    }
                    return;
                }
            }
        }
    };

    /**
     * Only constructor; the whole view tree, both download adapters and the first remote page
     * request are set up synchronously here, before any callback can be set.
     */
    public KeyboardEmojiPanel(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Rescans local emoji files and refreshes every adapter that shows local content, then rebinds
     * the row with the given id in each download list so its button reflects whether the file now
     * exists.
     */
    private void refreshDownloadedEmojis(String targetId) {
        // This refills packEmojiItems with the first pack's images and resets selectedPackIndex to
        // 0, so a previously chosen pack is deselected after any download or delete.
        loadPackCategories();
        if (packEmojiAdapter != null) {
            packEmojiAdapter.notifyDataSetChanged();
        }
        if (packCategoryAdapter != null) {
            packCategoryAdapter.notifyDataSetChanged();
        }
        if (singleLocalAdapter != null) {
            singleLocalAdapter.notifyDataSetChanged();
        }
        scrollPackDownToId(targetId);
        scrollSingleDownToId(targetId);
    }

    /**
     * Rebinds, without scrolling, the first row in the pack download list whose id equals
     * targetId; a null id, a missing adapter or no matching row leaves everything unchanged.
     */
    private void scrollPackDownToId(String targetId) {
        if (packDownAdapter == null || targetId == null) {
            return;
        }
        for (int i = 0; i < packDownItems.size(); i++) {
            HomeItemData data = (HomeItemData) packDownItems.get(i);
            if (data != null && targetId.equals(data.getId())) {
                try {
                    // Any exception from the single-row notify falls back to rebinding the whole
                    // list, so the row is still redrawn.
                    packDownAdapter.notifyItemChanged(i);
                } catch (Exception e) {
                    packDownAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * Single-list counterpart of scrollPackDownToId with the same null and no-match behaviour.
     */
    private void scrollSingleDownToId(String targetId) {
        if (singleDownAdapter == null || targetId == null) {
            return;
        }
        for (int i = 0; i < singleDownItems.size(); i++) {
            HomeItemData data = (HomeItemData) singleDownItems.get(i);
            if (data != null && targetId.equals(data.getId())) {
                try {
                    singleDownAdapter.notifyItemChanged(i);
                } catch (Exception e) {
                    singleDownAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
    }

    /**
     * Shows the overlay asking whether to delete a downloaded emoji; the view is inflated once and
     * reused, while the texts and the confirm action are set again on every call so the confirm
     * button acts on the latest row.
     */
    private void showDeleteConfirm(HomeItemData data) {
        if (data == null) {
            return;
        }
        if (deleteConfirmView == null) {
            // Inflated with this panel as parent but not attached, so it gets the panel's layout
            // params type and is added below only when it has no parent.
            deleteConfirmView = LayoutInflater.from(context).inflate(R.layout.dialog_view_keyboard_panel_delete_confirm, this, false);
            // Tapping the dimmed area outside the card dismisses the overlay.
            deleteConfirmView.setClickable(true);
            deleteConfirmView.setOnClickListener(v -> hideDeleteConfirm());
            // The first child is treated as the card; making it clickable stops taps inside it
            // from reaching the overlay's dismiss listener.
            View cardView = deleteConfirmView instanceof ViewGroup && ((ViewGroup) deleteConfirmView).getChildCount() > 0
                    ? ((ViewGroup) deleteConfirmView).getChildAt(0) : null;
            if (cardView != null) {
                cardView.setClickable(true);
            }
            View negativeButton = deleteConfirmView.findViewById(R.id.btnNegative);
            if (negativeButton != null) {
                negativeButton.setOnClickListener(v -> hideDeleteConfirm());
            }
        }

        TextView title = deleteConfirmView.findViewById(R.id.tvTitle);
        TextView subTitle = deleteConfirmView.findViewById(R.id.tvSubTitle);
        if (title != null) {
            title.setText(R.string.keyboard_emoji_delete);
        }
        if (subTitle != null) {
            subTitle.setText(R.string.keyboard_emoji_delete_msg);
        }

        View positiveButton = deleteConfirmView.findViewById(R.id.btnPositive);
        if (positiveButton != null) {
            // Hides first, then deletes; deleteDownloadedEmoji refreshes the lists, so the row
            // shows its down button again afterwards.
            positiveButton.setOnClickListener(v -> {
                hideDeleteConfirm();
                deleteDownloadedEmoji(data);
            });
        }

        // Adds the overlay only once; later calls find it already attached and just show it.
        if (deleteConfirmView.getParent() == null) {
            addView(deleteConfirmView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }
        // Keeps the overlay above the tab content that was inflated into the panel earlier.
        deleteConfirmView.bringToFront();
        deleteConfirmView.setVisibility(View.VISIBLE);
    }

    /**
     * Deletes the file at filesDir/emojis/<fileNameFor(id)>; the result of delete is ignored and
     * the refresh runs whether or not a file existed, so the lists always match what is on disk.
     */
    private void deleteDownloadedEmoji(HomeItemData data) {
        File emojiFile = getEmojiFile(data.getId());
        if (emojiFile.exists()) {
            emojiFile.delete();
        }
        refreshDownloadedEmojis(data.getId());
    }

    /**
     * Switches the pack row to the remote download list: enables paging, attaches packDownAdapter
     * if another adapter is attached and scrolls back to the start; the first page is requested
     * only until one has loaded successfully, later visits reuse the fetched list.
     */
    private void showPackDownloads() {
        setPackEmojiDownSelected(true);
        // 切换 pack 行到下载列表
        if (binding.packEmojiRecycler.getAdapter() != packDownAdapter) {
            binding.packEmojiRecycler.setAdapter(packDownAdapter);
            // Scroll failures are swallowed so a failed jump does not abort the switch.
            try {
                binding.packEmojiRecycler.scrollToPosition(0);
            } catch (Exception ignored) {
            }
        }
        if (!packLoaded) {
            loadPackEmojis();
        }
    }

    /**
     * Single-row counterpart of showPackDownloads, with the same adapter swap and first-page-only
     * loading.
     */
    private void showSingleDownloads() {
        setSingleEmojiDownSelected(true);
        // 切换 single 列到下载列表
        if (binding.singleEmojiRecycler.getAdapter() != singleDownAdapter) {
            binding.singleEmojiRecycler.setAdapter(singleDownAdapter);
            try {
                binding.singleEmojiRecycler.scrollToPosition(0);
            } catch (Exception ignored) {
            }
        }
        if (!singleLoaded) {
            loadSingleEmojis();
        }
    }

    /**
     * Switches the single row back to local files; no request is needed because loadPackCategories
     * already filled singleLocalItems.
     */
    private void showSingleLocal() {
        setSingleEmojiDownSelected(false);
        if (binding.singleEmojiRecycler.getAdapter() != singleLocalAdapter) {
            binding.singleEmojiRecycler.setAdapter(singleLocalAdapter);
            try {
                binding.singleEmojiRecycler.scrollToPosition(0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Starts the download for a row when the manager exists and the row has a non-empty links
     * list; otherwise the tap does nothing. The spinner stays until the download listener sees a
     * final state and rebinds the row.
     */
    private void bindDownButton(HomeItemData data, ImageView downButton, ImageView deleteButton, View progressView) {
        if (downloadManager == null || data == null || data.getLinks() == null || data.getLinks().isEmpty()) {
            return;
        }
        downButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        // The returned id is logged; only the value -1 is acted on here.
        int downloadId = downloadManager.download(data.getId(), data.getLinks());
        Logger.debug("packEmojiDown downloadId: " + downloadId);
        // When download returns -1 the row goes straight to the delete state and the local lists
        // are reloaded, without waiting for a listener update.
        if (downloadId == -1) {
            progressView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            refreshDownloadedEmojis(data.getId());
        }
    }

    /**
     * Leaves download mode, reattaches the pack image adapter, copies the tapped pack's images
     * into packEmojiItems and records its position; both adapters are notified so the images and
     * the highlight move together.
     */
    private void selectPackCategory(EmojiPack pack, int position) {
        // 点击 pack 分类：回到 pack emoji 列表视图
        setPackEmojiDownSelected(false);
        if (binding.packEmojiRecycler.getAdapter() != packEmojiAdapter) {
            binding.packEmojiRecycler.setAdapter(packEmojiAdapter);
        }
        packEmojiItems.clear();
        // Copies into the existing list instead of replacing it, because packEmojiAdapter holds a
        // reference to packEmojiItems.
        for (EmojiImageData item : (List<EmojiImageData>) pack.images) {
            packEmojiItems.add(item);
        }
        selectedPackIndex = position;
        packEmojiAdapter.notifyDataSetChanged();
        packCategoryAdapter.notifyDataSetChanged();
        try {
            binding.packEmojiRecycler.scrollToPosition(0);
        } catch (Exception ignored) {
        }
    }

    /**
     * Resets every tab icon and hides every content view first, then activates one; indices 0 to 3
     * show exactly one tab, and any other value leaves all four hidden.
     */
    private void selectTab(int tabIndex) {
        selectedTab = tabIndex;

        binding.sysEmojiTab.setImageResource(R.mipmap.k_icon_sys_emoji);
        binding.packEmojiTab.setImageResource(R.mipmap.k_icon_pack_emoji);
        binding.singleEmojiTab.setImageResource(R.mipmap.k_icon_single_emoji);
        binding.textEmojiTab.setImageResource(R.mipmap.k_icon_text_emoji);

        binding.sysEmojiLayout.setVisibility(View.GONE);
        binding.textEmojiRecycler.setVisibility(View.GONE);
        binding.packEmojiLayout.setVisibility(View.GONE);
        binding.singleEmojiLayout.setVisibility(View.GONE);

        // 按 tab index 切换内容与高亮
        switch (tabIndex) {
            case 0:
                binding.sysEmojiTab.setImageResource(R.mipmap.k_icon_sys_emoji_active);
                binding.sysEmojiLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                binding.packEmojiTab.setImageResource(R.mipmap.k_icon_pack_emoji_active);
                binding.packEmojiLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                binding.singleEmojiTab.setImageResource(R.mipmap.k_icon_single_emoji_active);
                binding.singleEmojiLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                binding.textEmojiTab.setImageResource(R.mipmap.k_icon_text_emoji_active);
                binding.textEmojiRecycler.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Back first closes an open delete overlay; onClose is sent only when no overlay was visible.
     */
    private void handleBack() {
        if (!hideDeleteConfirm() && listener != null) {
            listener.onClose();
        }
    }

    /**
     * Rounds to the nearest pixel; for example 50 dp at density 2.75 gives 137.5 + 0.5 = 138 after
     * truncation.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Builds the expected file path from the manager's file-name rule; the file need not exist.
     */
    private File getEmojiFile(String id) {
        return new File(new File(context.getFilesDir(), "emojis"), downloadManager.fileNameFor(id));
    }

    /**
     * Returns true only when it actually hid a visible overlay, which handleBack uses to decide
     * whether to close the panel.
     */
    private boolean hideDeleteConfirm() {
        if (deleteConfirmView != null && deleteConfirmView.getVisibility() == View.VISIBLE) {
            deleteConfirmView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Order matters here: the layout is inflated and bound before any view is touched, the system
     * and text tabs are built next, and the download manager is obtained before the pack recyclers
     * so download rows bound from then on can query it.
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.panel_keyboard_emoji, this, true);

        // The panel has no parent yet during construction, so getRootView returns the panel
        // itself, which now holds the inflated layout.
        binding = PanelKeyboardEmojiBinding.bind(getRootView());
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // Makes the panel clickable so touches on empty areas are consumed by the panel.
        setOnClickListener(this);

        binding.emojiBack.setOnClickListener(view -> handleBack());

        binding.sysEmojiTab.setOnClickListener(view -> selectTab(0));
        binding.packEmojiTab.setOnClickListener(view -> selectTab(1));
        binding.singleEmojiTab.setOnClickListener(view -> selectTab(2));
        binding.textEmojiTab.setOnClickListener(view -> selectTab(3));

        // tab first checked
        selectTab(0);

        // Builds the system emoji grid and category strip; it also creates emojiHistory, which
        // loadSysEmojis reads.
        initCategoryRecycler();

        initTextRecycler();

        // Obtained before initPackRecyclers, which may already start a remote page request and
        // attach download rows.
        downloadManager = EmojiDownloadManager.getInstance(context);

        // init pack emoji recycler
        initPackRecyclers();

        // Both more buttons send the same onMoreClick event, without saying which row was tapped.
        binding.packMore.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMoreClick();
            }
        });

        binding.singleMore.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMoreClick();
            }
        });

        // Download and local buttons switch adapters on the pack and single rows without changing
        // the active tab.
        binding.packDown.setOnClickListener(view -> showPackDownloads());
        binding.singleEmojiDown.setOnClickListener(view -> showSingleDownloads());
        binding.singleEmojiLocal.setOnClickListener(view -> showSingleLocal());
    }

    /**
     * Creates the lists for both image rows, fills them from local files, sets up four adapters,
     * paging, spacing and height tracking, then picks each row's starting content.
     */
    private void initPackRecyclers() {

        packCategories = new ArrayList<>();
        packEmojiItems = new ArrayList<>();
        packDownItems = new ArrayList<>();
        singleLocalItems = new ArrayList<>();
        singleDownItems = new ArrayList<>();
        // Filled before the adapters are created so the first bind already has local content.
        loadPackCategories();

        packCategoryAdapter = new ItemAdapter(getContext(), packCategories);
        packCategoryAdapter.addDelegate(new PackCategoryBinder());
        binding.packCategoryRecycler.setAdapter(packCategoryAdapter);

        // Computed before the decorations are added because they take the direction as a
        // constructor argument.
        rtl = LocaleHelper.isSpecialLanguage(LocaleHelper.getSavedLanguage(context));

        binding.packEmojiRecycler.addItemDecoration(new SpacingDecoration(
                DimenUtils.getDimen(context, com.ralvera.lib_common.R.dimen.dp_16, 16), rtl));
        packEmojiAdapter = new ItemAdapter(getContext(), packEmojiItems);
        packEmojiAdapter.addDelegate(new PackEmojiBinder());
        binding.packEmojiRecycler.setAdapter(packEmojiAdapter);

        // 下载 Emoji 与 pack emoji 共用同一个 recycler
        packDownAdapter = new ItemAdapter(getContext(), packDownItems);
        packDownAdapter.addDelegate(new PackDownBinder());

        // The load-more callback re-checks packSelected because the same recycler also scrolls
        // while local pack images are shown.
        packScrollListener = new PagingScrollListener(4, () -> {
            if (packSelected) {
                loadMorePackEmojis();
            }
        });
        // Starts disabled; updatePackScrollListener turns it on only while the download list is
        // shown.
        packScrollListener.setEnabled(false);
        binding.packEmojiRecycler.addOnScrollListener(packScrollListener);

        // 视图高度变化时重算 emoji 尺寸
        binding.packEmojiRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                // Only a nonzero, changed height triggers work, and updateEmojiSize measures the
                // system grid rather than this recycler; the pack adapter is refreshed only when
                // the computed size actually changed.
                if (height > 0 && height != packRecyclerHeight) {
                    packRecyclerHeight = height;
                    if (updateEmojiSize()) {
                        refreshPackAdapter();
                    }
                }
            }
        });

        // single tab 默认显示本地单张 emoji
        singleLocalAdapter = new ItemAdapter(getContext(), singleLocalItems);
        // Single-image packs and single download rows share singleEmojiRecycler, one adapter
        // attached at a time.
        singleLocalAdapter.addDelegate(new SingleEmojiBinder());
        binding.singleEmojiRecycler.setAdapter(singleLocalAdapter);

        // 网络单张 emoji 下载列表
        singleDownAdapter = new ItemAdapter(getContext(), singleDownItems);
        // Single download rows reuse PackDownBinder, so they share its layout, sizing and download
        // and delete handling.
        singleDownAdapter.addDelegate(new PackDownBinder());

        // Same paging setup as the pack row, gated by singleSelected.
        singleScrollListener = new PagingScrollListener(4, () -> {
            if (singleSelected) {
                loadMoreSingleEmojis();
            }
        });
        singleScrollListener.setEnabled(false);
        binding.singleEmojiRecycler.addOnScrollListener(singleScrollListener);
        binding.singleEmojiRecycler.addItemDecoration(new SpacingDecoration(
                DimenUtils.getDimen(context, com.ralvera.lib_common.R.dimen.dp_16, 16), rtl));

        binding.singleEmojiRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int height = bottom - top;
                // Same height guard as the pack row; a changed size refreshes whichever single
                // adapter is attached.
                if (height > 0 && height != singleRecyclerHeight) {
                    singleRecyclerHeight = height;
                    if (updateEmojiSize()) {
                        refreshSingleAdapter();
                    }
                }
            }
        });

        // With no local packs the pack row opens on the download list; with no local single images
        // the single row does the same, otherwise it shows local images.
        showPackDownloadsIfEmpty();
        showSingleTabContent();
    }

    /**
     * Builds the system emoji grid, its data lists and the category strip, and keeps the strip
     * highlight in step with grid scrolling.
     */
    private void initCategoryRecycler() {
        emojiHistory = new EmojiHistory(context);
        emojiRenderer = new ConsoleLogSink();
        emojiItems = new ArrayList<>();
        sysCategories = new ArrayList<>();
        categoryPositions = new ArrayList<>();
        categoryRecycler = findViewById(R.id.emojiCategoryRecycler);

        // 标题占满一行，emoji 每行 6 个
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads emojiItems directly, so the list must match what the adapter shows
                // whenever a layout pass runs.
                if (emojiItems.get(position) instanceof String) {
                    return 6;
                }
                return 1;
            }
        });
        binding.recyclerView.setLayoutManager(layoutManager);
        // Filled before the adapter is created so the first layout already has sections and
        // boundaries.
        loadSysEmojis();
        emojiAdapter = new ItemAdapter(getContext(), emojiItems);
        emojiAdapter.addDelegate(new SysEmojiBinder());
        emojiAdapter.addDelegate(new TitleBinder());
        binding.recyclerView.setAdapter(emojiAdapter);
        categoryAdapter = new ItemAdapter(getContext(), sysCategories);
        categoryAdapter.addDelegate(new SysCategoryBinder());
        categoryRecycler.setAdapter(categoryAdapter);

        // Delete and send only forward to the callback; the panel does not edit text itself.
        binding.emojiDelete.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDelete();
            }
        });

        binding.emojiSend.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSend();
            }
        });

        // 滚动时按第一个可见项所在区间同步高亮分类
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The manager is always the GridLayoutManager set above, which is a
                // LinearLayoutManager subclass, so findFirstVisibleItemPosition is available.
                LinearLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                // Needs at least two boundaries to form one start-end range.
                if (manager == null || categoryPositions.size() <= 1) {
                    return;
                }
                int firstPosition = manager.findFirstVisibleItemPosition();
                // Finds the range that holds the first visible item. Example: three history items
                // give boundaries 0 and 5 (title, three emoji, Emojis title); with a first
                // category of 100 items the next boundary is 105, so a first visible index of 20
                // falls in range 1 and highlights sysCategories entry 1, Smile.
                for (int i = 0; i < categoryPositions.size() - 1; i++) {
                    int start = (int) categoryPositions.get(i);
                    int end = (int) categoryPositions.get(i + 1);
                    if (firstPosition >= start && firstPosition < end) {
                        Logger.info("当前在第" + i + "个分类区间");
                        String name = ((SysEmojiCategory) sysCategories.get(i)).getName();
                        // Rebinds the strip only when the highlighted name actually changes, not
                        // on every scroll-state event.
                        if (!currentCategory.equals(name)) {
                            currentCategory = name;
                            categoryAdapter.notifyDataSetChanged();
                            // Range index 5 or higher scrolls the strip to its end, index 0 or 1
                            // to its start, and indices 2 to 4 leave it where it is.
                            if (i >= 5) {
                                categoryRecycler.smoothScrollToPosition(categoryAdapter.getItemCount() - 1);
                            } else if (i <= 1) {
                                categoryRecycler.smoothScrollToPosition(0);
                            }
                        }
                        return;
                    }
                }
            }
        });
    }

    /**
     * Jumps the grid to the start of the highlighted section after first jumping to the last item.
     * Each name case reads a fixed boundary index, so Object needs at least seven entries in
     * categoryPositions; an unknown name only performs the first jump.
     */
    private void scrollToCurrentCategory(){
        binding.recyclerView.scrollToPosition(emojiAdapter.getItemCount()-1);
        switch (currentCategory) {
            case "Recent":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(0));
                categoryRecycler.smoothScrollToPosition(0);
                break;
            case "Smile":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(1));
                // Recent and Smile also scroll the strip to its start, Car and Object to its end,
                // the rest leave the strip alone, matching the rule in the scroll listener.
                categoryRecycler.smoothScrollToPosition(0);
                break;
            case "Animal":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(2));
                break;
            case "Food":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(3));
                break;
            case "Sport":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(4));
                break;
            case "Car":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(5));
                categoryRecycler.smoothScrollToPosition(categoryAdapter.getItemCount()-1);
                break;
            case "Object":
                binding.recyclerView.scrollToPosition((int) categoryPositions.get(6));
                categoryRecycler.smoothScrollToPosition(categoryAdapter.getItemCount()-1);
                break;
            default:
        }
    }

    /**
     * Rebuilds the system grid in place: a fixed list of seven strip categories, an optional
     * history section, then every emoji from EmojiManager under one title, recording a boundary
     * for each highlighted section.
     */
    private void loadSysEmojis() {
        if(emojiItems == null){
            emojiItems = new ArrayList<>();
            categoryPositions = new ArrayList<>();
            sysCategories = new ArrayList<>();
        }
        emojiItems.clear();
        categoryPositions.clear();
        sysCategories.clear();

        sysCategories.add(new SysEmojiCategory("Recent", R.mipmap.k_icon_emoji_cate_recent));
        sysCategories.add(new SysEmojiCategory("Smile", R.mipmap.k_icon_emoji_cate_smile));
        sysCategories.add(new SysEmojiCategory("Animal", R.mipmap.k_icon_emoji_cate_animal));
        sysCategories.add(new SysEmojiCategory("Food", R.mipmap.k_icon_emoji_cate_food));
        sysCategories.add(new SysEmojiCategory("Sport", R.mipmap.k_icon_emoji_cate_sport));
        sysCategories.add(new SysEmojiCategory("Car", R.mipmap.k_icon_emoji_cate_car));
        sysCategories.add(new SysEmojiCategory("Object", R.mipmap.k_icon_emoji_cate_object));

        // The Recent boundary is recorded even with empty history, so boundary 0 always pairs with
        // the first strip category; with no history the Recent range covers only the Emojis title.
        categoryPositions.add(emojiItems.size());
        if(emojiHistory.getHistory().size() > 0){
            // Non-empty history also resets the highlight to Recent, so a refresh moves the strip
            // back to the first icon.
            currentCategory = "Recent";
            emojiItems.add("Emoji history");
            for(EmojiItem emojiItem : (Collection<EmojiItem>) emojiHistory.getHistory()){
                SysEmoji sysEmoji = new SysEmoji();
                sysEmoji.setEmoji(emojiItem);
                emojiItems.add(sysEmoji);
            }
        }

        // All EmojiManager categories are listed under this single title; only the boundaries
        // separate them.
        emojiItems.add("Emojis");
        for (EmojiCategory category: EmojiManager.INSTANCE.getCategories()) {
            Logger.debug((String) category.getLocalizedNames().get("en"));
            // Categories whose English name is Symbols or Flags get no boundary, so their items
            // extend the previous range and keep the previous category highlighted.
            if ((!((String) category.getLocalizedNames().get("en")).equals("Symbols"))&&(!((String) category.getLocalizedNames().get("en")).equals("Flags"))) {
                categoryPositions.add(emojiItems.size());
            }
            for (EmojiItem emojiItem: (List<EmojiItem>) category.getItems()) {
                SysEmoji sysEmoji = new SysEmoji();
                sysEmoji.setEmoji(emojiItem);
                emojiItems.add(sysEmoji);
            }
        }
        // The final end boundary lets the last highlighted section form a complete start-end pair.
        categoryPositions.add(emojiItems.size());
    }

    /**
     * A horizontal GridLayoutManager with four spans lays the text emoticons out in four rows that
     * scroll sideways.
     */
    private void initTextRecycler() {

        textEmojis = new ArrayList<>();
        loadTextEmojis();

        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.textEmojiRecycler.setLayoutManager(layoutManager);
        textEmojiAdapter = new ItemAdapter(getContext(), textEmojis);
        textEmojiAdapter.addDelegate(new TextEmojiBinder());
        binding.textEmojiRecycler.setAdapter(textEmojiAdapter);
    }

    /**
     * Rebuilds the text list in place from TextEmojiSource.smiles, giving each entry its array
     * index as id.
     */
    private void loadTextEmojis() {
        if (textEmojis == null) {
            textEmojis = new ArrayList<>();
        }
        textEmojis.clear();
        for (int i = 0; i < TextEmojiSource.smiles.length; i++) {
            TextEmoji textEmoji = new TextEmoji(i, TextEmojiSource.smiles[i]);
            textEmojis.add(textEmoji);
        }
    }

    /**
     * Rescans local emoji files and rebuilds the pack category, pack image and single lists in
     * place; the null checks let it run before initPackRecyclers has created those lists.
     */
    private void loadPackCategories() {
        if (packCategories == null) {
            packCategories = new ArrayList<>();
        }
        if (packEmojiItems == null) {
            packEmojiItems = new ArrayList<>();
        }
        if (singleLocalItems == null) {
            singleLocalItems = new ArrayList<>();
        }
        packEmojiItems.clear();
        packCategories.clear();
        singleLocalItems.clear();

        // 只有一张图片的包归入本地单张 emoji 列表
        List<File> files = EmojiFileUtils.listEmojiFiles(context);
        for (File file : files) {
            EmojiPack emojiPack = EmojiLoader.load(context, file);
            // Packs with two or more images become categories; packs with one or zero images go to
            // the single list, where SingleEmojiBinder copes with an empty pack.
            if (emojiPack.images.size() > 1) {
                packCategories.add(emojiPack);
            } else {
                singleLocalItems.add(emojiPack);
            }
        }
        // The first pack is always preselected after a rescan, whatever pack was chosen before;
        // with no packs the pack image list stays empty.
        if (packCategories.size() > 0) {
            selectedPackIndex = 0;
            final EmojiPack emojiPack = (EmojiPack) packCategories.get(0);
            for (EmojiImageData item : (List<EmojiImageData>) emojiPack.images) {
                packEmojiItems.add(item);
            }
        }
    }

    /**
     * Always requests page 1, which replaces the pack download list when it succeeds.
     */
    private void loadPackEmojis() {
        fetchPackEmojis(1);
    }

    /**
     * Does nothing beyond syncing the listener outside download mode or after the last page;
     * otherwise it asks for the page after the last loaded one, for example page 4 after page 3,
     * or page 1 if nothing has loaded yet.
     */
    private void loadMorePackEmojis() {
        if (!packSelected || packEnd) {
            updatePackScrollListener();
            return;
        }
        fetchPackEmojis(packLoaded ? (packPage + 1) : 1);
    }

    /**
     * Requests one page of pack downloads; a second call while one is in flight is dropped, and
     * the listener is told about the loading state so it stops asking.
     */
    private void fetchPackEmojis(int page) {
        if (packLoading) {
            updatePackScrollListener();
            return;
        }
        packLoading = true;
        updatePackScrollListener();

        ApiService service = RetrofitClient.createService(ApiService.class);
        // Pack requests pass "0" as the second argument and single requests pass "1"; everything
        // else about the two requests is the same.
        Call<HomeData> call = service.getEmojiList(String.valueOf(page), "0");

        call.enqueue(new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                // Cleared before the body is checked, so failed responses also release the
                // in-flight guard.
                packLoading = false;
                // Only a successful HTTP response whose body state is "normal" changes the list;
                // anything else keeps the current items, page and end flag, so the next load-more
                // asks for the same page again.
                if (response.isSuccessful() && response.body() != null &&
                        "normal".equals(response.body().getState())) {
                    // Page 1 replaces the list and reopens paging; later pages append.
                    if (page == 1) {
                        packDownItems.clear();
                        packEnd = false;
                    }

                    List<HomeItemData> items = response.body().getList();
                    if (response.body().getList() != null) {
                        packDownItems.addAll(items);
                    }
                    // 返回空页时判定没有更多
                    packEnd = items == null || items.isEmpty();
                    // Recorded only on success, so packPage + 1 in loadMorePackEmojis always
                    // refers to the page after the last one that arrived.
                    packPage = page;
                    packLoaded = true;
                    packDownAdapter.notifyDataSetChanged();
                    try {
                        // Page 1 jumps to the start; a later page with items nudges the list
                        // forward so the newly added rows come into view.
                        if (page == 1) {
                            binding.packEmojiRecycler.scrollToPosition(0);
                        } else if (items != null && !items.isEmpty()) {
                            smoothScrollPackRecycler();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    Logger.debug("packEmojiDown load failed: " + response.code());
                }
                // Runs on every response path, so the listener always leaves the loading state.
                onPackLoadFinished();
            }

            @Override
            public void onFailure(Call<HomeData> call, Throwable t) {
                // Network failures keep the current list and page, like unsuccessful responses.
                packLoading = false;
                Logger.debug("packEmojiDown load error: " + t.getMessage());
                onPackLoadFinished();
            }
        });
    }

    /**
     * Single-list counterpart of loadPackEmojis.
     */
    private void loadSingleEmojis() {
        fetchSingleEmojis(1);
    }

    /**
     * Single-list counterpart of loadMorePackEmojis, with the same end and mode checks.
     */
    private void loadMoreSingleEmojis() {
        if (!singleSelected || singleEnd) {
            updateSingleScrollListener();
            return;
        }
        fetchSingleEmojis(singleLoaded ? (singlePage + 1) : 1);
    }

    /**
     * Single-list counterpart of fetchPackEmojis with the same guard, success rule and page
     * handling.
     */
    private void fetchSingleEmojis(int page) {
        if (singleLoading) {
            updateSingleScrollListener();
            return;
        }
        singleLoading = true;
        updateSingleScrollListener();

        ApiService service = RetrofitClient.createService(ApiService.class);
        Call<HomeData> call = service.getEmojiList(String.valueOf(page), "1");

        call.enqueue(new Callback<HomeData>() {
            @Override
            public void onResponse(Call<HomeData> call, Response<HomeData> response) {
                // Cleared first so both success and failure release the guard.
                singleLoading = false;
                if (response.isSuccessful() && response.body() != null &&
                        "normal".equals(response.body().getState())) {
                    if (page == 1) {
                        singleDownItems.clear();
                        singleEnd = false;
                    }

                    List<HomeItemData> items = response.body().getList();
                    if (items != null) {
                        singleDownItems.addAll(items);
                    }
                    // 返回空页时判定没有更多
                    singleEnd = items == null || items.isEmpty();
                    singlePage = page;
                    singleLoaded = true;
                    singleDownAdapter.notifyDataSetChanged();
                    try {
                        if (page == 1) {
                            binding.singleEmojiRecycler.scrollToPosition(0);
                        } else if (items != null && !items.isEmpty()) {
                            smoothScrollSingleRecycler();
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    Logger.debug("singleEmojiDown load failed: " + response.code());
                }
                onSingleLoadFinished();
            }

            @Override
            public void onFailure(Call<HomeData> call, Throwable t) {
                singleLoading = false;
                Logger.debug("singleEmojiDown load error: " + t.getMessage());
                onSingleLoadFinished();
            }
        });
    }

    /**
     * Shared finish step for both pack callback paths.
     */
    private void onPackLoadFinished() {
        updatePackScrollListener();
    }

    private void onSingleLoadFinished() {
        updateSingleScrollListener();
    }

    /**
     * Pushes the current mode, loading and end flags into the paging listener; it is a no-op until
     * the listener is created in initPackRecyclers.
     */
    private void updatePackScrollListener() {
        if (packScrollListener == null) {
            return;
        }
        packScrollListener.setEnabled(packSelected);
        packScrollListener.setLoading(packLoading);
        packScrollListener.setEnd(packEnd);
    }

    private void updateSingleScrollListener() {
        if (singleScrollListener == null) {
            return;
        }
        singleScrollListener.setEnabled(singleSelected);
        singleScrollListener.setLoading(singleLoading);
        singleScrollListener.setEnd(singleEnd);
    }

    // 加载更多后将 pack 下载列表平滑滚动 50dp（RTL 时反向）
    private void smoothScrollPackRecycler() {
        // Skipped once the user has left download mode.
        if (binding == null || binding.packEmojiRecycler == null || !packSelected) {
            return;
        }
        // Posted so it runs after the adapter change has been processed; the adapter is checked
        // again because the user may have switched back to local images before it runs.
        binding.packEmojiRecycler.post(() -> {
            if (binding.packEmojiRecycler.getAdapter() == packDownAdapter) {
                // For example 50 dp at density 3 is 150 px, sent as -150 when the layout is
                // right-to-left.
                int distance = dpToPx(50);
                binding.packEmojiRecycler.smoothScrollBy(rtl ? -distance : distance, 0);
            }
        });
    }

    // 加载更多后将 single 下载列表平滑滚动 50dp（RTL 时反向）
    private void smoothScrollSingleRecycler() {
        if (binding == null || binding.singleEmojiRecycler == null || !singleSelected) {
            return;
        }
        binding.singleEmojiRecycler.post(() -> {
            if (binding.singleEmojiRecycler.getAdapter() == singleDownAdapter) {
                int distance = dpToPx(50);
                binding.singleEmojiRecycler.smoothScrollBy(rtl ? -distance : distance, 0);
            }
        });
    }

    /**
     * Switches pack download mode, syncs the paging listener and restyles the download button; the
     * category adapter is notified because PackCategoryBinder hides the selected-pack highlight
     * while download mode is on.
     */
    private void setPackEmojiDownSelected(boolean selected) {
        packSelected = selected;
        updatePackScrollListener();
        if (selected) {
            binding.packDown.setBackgroundResource(R.drawable.corner_btn_bg_12);
            binding.packDown.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.k_emoji_cate_active_bg_color)));
            binding.packDown.setColorFilter(ContextCompat.getColor(context, R.color.k_setting_item_color_active));
        } else {
            binding.packDown.setBackgroundTintList(null);
            binding.packDown.setBackgroundColor(Color.parseColor("#00ffffff"));
            binding.packDown.setColorFilter(ContextCompat.getColor(context, R.color.top_title_color));
        }
        if (packCategoryAdapter != null) {
            packCategoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The single row has two buttons, download and local, styled as a pair so exactly one of them
     * looks active.
     */
    private void setSingleEmojiDownSelected(boolean selected) {
        singleSelected = selected;
        updateSingleScrollListener();
        if (selected) {
            binding.singleEmojiDown.setBackgroundResource(R.drawable.corner_btn_bg_12);
            binding.singleEmojiDown.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.k_emoji_cate_active_bg_color)));
            binding.singleEmojiDown.setColorFilter(ContextCompat.getColor(context, R.color.k_setting_item_color_active));

            binding.singleEmojiLocal.setBackgroundTintList(null);
            binding.singleEmojiLocal.setBackgroundColor(Color.parseColor("#00ffffff"));
            binding.singleEmojiLocal.setColorFilter(ContextCompat.getColor(context, R.color.top_title_color));
        } else {
            binding.singleEmojiDown.setBackgroundTintList(null);
            binding.singleEmojiDown.setBackgroundColor(Color.parseColor("#00ffffff"));
            binding.singleEmojiDown.setColorFilter(ContextCompat.getColor(context, R.color.top_title_color));

            binding.singleEmojiLocal.setBackgroundResource(R.drawable.corner_btn_bg_12);
            binding.singleEmojiLocal.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.k_emoji_cate_active_bg_color)));
            binding.singleEmojiLocal.setColorFilter(ContextCompat.getColor(context, R.color.k_setting_item_color_active));
        }
    }

    /** 根据 recyclerView 高度推算每个 emoji 的边长（两行填满）。 */
    private boolean updateEmojiSize() {
        if (binding == null || binding.recyclerView == null) {
            return false;
        }
        int height = binding.recyclerView.getHeight();
        // A zero height means the grid has not been laid out yet, so the computation is deferred.
        if (height <= 0) {
            // 尚未布局完成，等布局后再计算
            binding.recyclerView.post(() -> {
                if (updateEmojiSize()) {
                    refreshPackAdapter();
                }
            });
            return false;
        }
        int size = (height / 2) - dpToPx(18); // 半高减去 18dp
        // Clamped so a grid shorter than 36 dp yields 0 instead of a negative size; applyEmojiSize
        // then leaves the images unchanged.
        if (size < 0) {
            size = 0;
        }
        if (emojiSize != size) {
            emojiSize = size;
            return true;
        }
        return false;
    }

    /**
     * Rebinds only the adapter currently attached to the pack row so its images take the new size.
     */
    private void refreshPackAdapter() {
        if (binding == null || binding.packEmojiRecycler == null) {
            return;
        }
        RecyclerView.Adapter current = binding.packEmojiRecycler.getAdapter();
        if (current == packDownAdapter) {
            packDownAdapter.notifyDataSetChanged();
        } else if (current == packEmojiAdapter) {
            packEmojiAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Single-row counterpart of refreshPackAdapter.
     */
    private void refreshSingleAdapter() {
        if (binding == null || binding.singleEmojiRecycler == null) {
            return;
        }
        RecyclerView.Adapter current = binding.singleEmojiRecycler.getAdapter();
        if (current == singleDownAdapter) {
            singleDownAdapter.notifyDataSetChanged();
        } else if (current == singleLocalAdapter) {
            singleLocalAdapter.notifyDataSetChanged();
        }
    }

    /** 将动态计算的 emoji 尺寸应用到图片上，未就绪则立即计算一次。 */
    private void applyEmojiSize(ImageView image) {
        if (image == null) {
            return;
        }
        if (emojiSize <= 0) {
            updateEmojiSize();
        }
        if (emojiSize <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = image.getLayoutParams();
        if (params != null && (params.width != emojiSize || params.height != emojiSize)) {
            params.width = emojiSize;
            params.height = emojiSize;
            image.setLayoutParams(params);
        }
    }

    /**
     * Empty on purpose of the listener contract only; taps on the panel background have no effect.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void refresh() {
        hideDeleteConfirm();
        if (emojiAdapter != null) {
            loadSysEmojis();
            loadTextEmojis();
            // This also resets the selected pack to the first one.
            loadPackCategories();
            emojiAdapter.notifyDataSetChanged();
            categoryAdapter.notifyDataSetChanged();
            textEmojiAdapter.notifyDataSetChanged();
            packEmojiAdapter.notifyDataSetChanged();
            packDownAdapter.notifyDataSetChanged();
            packCategoryAdapter.notifyDataSetChanged();
            singleLocalAdapter.notifyDataSetChanged();
            singleDownAdapter.notifyDataSetChanged();
            showPackDownloadsIfEmpty();
            showSingleTabContent();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (downloadManager != null) {
            downloadManager.addListener("KeyboardEmojiPanel", downloadListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        hideDeleteConfirm();
        if (downloadManager != null) {
            downloadManager.removeListener("KeyboardEmojiPanel");
        }
        super.onDetachedFromWindow();
    }

    // 本地没有 pack emoji 时显示下载列表
    private void showPackDownloadsIfEmpty() {
        if (packEmojiItems != null && packEmojiItems.isEmpty()) {
            showPackDownloads();
        }
    }

    // 本地没有单张 emoji 时显示下载列表，否则显示本地列表
    private void showSingleTabContent() {
        if (singleLocalItems != null && singleLocalItems.isEmpty()) {
            showSingleDownloads();
        } else {
            showSingleLocal();
        }
    }

    /**
     * Replacing or clearing the callback takes effect on the next tap, because the binders read
     * the field when a tap happens.
     */
    public void setEmojiPanelCallback(EmojiPanelCallback listener) {
        this.listener = listener;
    }

    /**
     * Binds one remote emoji row: thumbnail, the size computed from the system grid, and down,
     * delete or progress state; used by both download adapters.
     */
    private class PackDownBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof HomeItemData;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_pack_emoji_down_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final ShapeableImageView emojiImage = (ShapeableImageView) holder.findView(R.id.emojiImage);
            final ImageView downButton = (ImageView) holder.findView(R.id.downBtn);
            final ImageView deleteButton = (ImageView) holder.findView(R.id.deleteBtn);
            final View progressView = holder.findView(R.id.progress);

            final HomeItemData data = (HomeItemData) o;
            applyEmojiSize(emojiImage);
            ImageLoader.loadImage(context, "" + data.getThumb(), emojiImage);
            // State comes from disk on each bind, so a row rebound after a download finishes shows
            // the delete button.
            bindDownState(data, downButton, deleteButton, progressView);

            // Listeners capture this row's data and views, and are replaced on each rebind.
            downButton.setOnClickListener(v -> bindDownButton(data, downButton, deleteButton, progressView));
            deleteButton.setOnClickListener(v -> deleteConfirmFor(data));
        }
    }

    /**
     * Shows the delete button for a downloaded id and the down button otherwise; the spinner is
     * always hidden here and only bindDownButton shows it.
     */
    private void bindDownState(HomeItemData data, ImageView downButton, ImageView deleteButton, View progressView) {
        if (downloadManager != null && downloadManager.isDownloaded(data.getId())) {
            downButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
        } else {
            downButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point from the delete button; it only shows the confirmation, the file is removed
     * after confirming.
     */
    private void deleteConfirmFor(final HomeItemData data) {
        showDeleteConfirm(data);
    }

    /**
     * Binds one local pack icon in the pack category strip and selects that pack on tap.
     */
    private class PackCategoryBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof EmojiPack;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_pack_emoji_cate_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final ImageView image = (ImageView) holder.findView(R.id.emojiCateImage);
            final EmojiPack category = (EmojiPack) o;
            image.setImageDrawable(category.getIcon());
            // The highlight depends on both the mode and the index, so every toggle of download
            // mode has to rebind this adapter.
            if (!packSelected && pos == selectedPackIndex) {
                holder.getItemView().setBackgroundResource(R.drawable.k_pack_emoji_cate_bg_selected);
            } else {
                holder.getItemView().setBackgroundColor(Color.parseColor("#00ffffff"));
            }
            image.setOnClickListener(v -> {
                // Uses the position captured at bind time; loadPackCategories rebinds the adapter
                // after each rescan.
                getPanel().selectPackCategory(category, pos);
            });

        }

        private KeyboardEmojiPanel getPanel() {
            return KeyboardEmojiPanel.this;
        }
    }

    /**
     * Binds one image of the selected pack and sends it to the callback when tapped.
     */
    private class PackEmojiBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof EmojiImageData;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_pack_emoji_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final ShapeableImageView image = (ShapeableImageView) holder.findView(R.id.emojiImage);
            final EmojiImageData data = (EmojiImageData) o;
            applyEmojiSize(image);
            data.bindTo(image);
            image.setOnClickListener(v -> {
                if (getPanel().listener != null) {
                    getPanel().listener.onEmojiImageSelected(data);
                }
            });
        }

        private KeyboardEmojiPanel getPanel() {
            return KeyboardEmojiPanel.this;
        }
    }

    /**
     * Binds one text emoticon; a tap sends it and also closes the panel, unlike image and system
     * emoji taps.
     */
    private class TextEmojiBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof TextEmoji;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_text_emoji_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final TextEmoji textEmoji = (TextEmoji) o;
            holder.setText(R.id.text, textEmoji.getText());
            holder.getItemView().setOnClickListener(v -> {
                if (getPanel().listener != null) {
                    getPanel().listener.onTextEmojiSelected(textEmoji);
                    getPanel().listener.onClose();
                }
            });
        }

        private KeyboardEmojiPanel getPanel() {
            return KeyboardEmojiPanel.this;
        }
    }

    /**
     * Binds a local single-image pack by its first image; a pack with no images stays blank and
     * its taps do nothing.
     */
    private class SingleEmojiBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof EmojiPack;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_single_emoji_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final ShapeableImageView emojiImage = (ShapeableImageView) holder.findView(R.id.emojiImage);
            final EmojiPack emojiPack = (EmojiPack) o;
            applyEmojiSize(emojiImage);
            if (emojiPack.images.size() > 0) {
                ((EmojiImageData) emojiPack.images.get(0)).bindTo(emojiImage);
            }
            emojiImage.setOnClickListener(v -> {
                if (getPanel().listener != null && emojiPack.images.size() > 0) {
                    getPanel().listener.onEmojiImageSelected((EmojiImageData) emojiPack.images.get(0));
                }
            });
        }

        private KeyboardEmojiPanel getPanel() {
            return KeyboardEmojiPanel.this;
        }
    }

    /**
     * Binds one system emoji drawn by emojiRenderer; a tap records it in history and sends it, but
     * only while a callback is set.
     */
    private class SysEmojiBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof SysEmoji;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_sys_emoji_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final ImageView emojiImage = (ImageView) holder.findView(R.id.emojiImage);
            final SysEmoji emoji = (SysEmoji) o;
            emojiImage.setImageDrawable(emojiRenderer.render(emoji.getEmoji().getUnicode(), context));
            emojiImage.setOnClickListener(v -> {
                if (getPanel().listener != null) {
                    // Adding to history does not rebuild emojiItems, so the new entry appears in
                    // the Recent section only after loadSysEmojis runs again through refresh.
                    emojiHistory.addToHistory(emoji.getEmoji());
                    getPanel().listener.onSysEmojiSelected(emoji.getEmoji());
                }
            });
        }

        private KeyboardEmojiPanel getPanel() {
            return KeyboardEmojiPanel.this;
        }
    }

    /**
     * Binds a String entry of the system grid as a full-width section title.
     */
    private class TitleBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof String;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_sys_emoji_title;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            holder.setText(R.id.emojiTitle, (String)o);
        }
    }

    /**
     * Binds one icon of the system category strip; the highlighted icon is the one whose name
     * equals currentCategory.
     */
    private class SysCategoryBinder implements AdapterDelegate {

        @Override
        public boolean accepts(Object o, int pos) {
            return o instanceof SysEmojiCategory;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.keyboard_sys_emoji_cate_item;
        }

        @Override
        public void bind(ItemViewHolder holder, Object o, int pos) {
            final SysEmojiCategory category = (SysEmojiCategory) o;
            final ImageView emoji = (ImageView) holder.findView(R.id.emojiCateImage);
            emoji.setImageResource(category.getIcon());
            if (category.getName().equals(currentCategory)) {
                emoji.setBackgroundResource(R.drawable.corner_btn_bg_12);
                emoji.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.k_emoji_cate_active_bg_color)));
                emoji.setColorFilter(ContextCompat.getColor(context, R.color.k_setting_item_color_active));
            } else {
                emoji.setBackgroundColor(Color.parseColor("#00ffffff"));
                emoji.setColorFilter(ContextCompat.getColor(context, R.color.top_title_color));
            }
            emoji.setOnClickListener(v -> {
                // A tap highlights the tapped category first, then jumps the grid to its section,
                // which reads currentCategory.
                getPanel().currentCategory = category.getName();
                getPanel().categoryAdapter.notifyDataSetChanged();
                getPanel().scrollToCurrentCategory();
            });

        }

        private KeyboardEmojiPanel getPanel() {
            return KeyboardEmojiPanel.this;
        }
    }
}
