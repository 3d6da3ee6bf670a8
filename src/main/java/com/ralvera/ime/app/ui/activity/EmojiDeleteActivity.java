/*
 * Lists the user's saved emoji packs in two tabs, packs with several images and packs with one,
 * and lets the user pick and delete them. reloadEmojis reads the files from disk into multiEmojis
 * and singleEmojis, and the adapter shows whichever list matches currentTab. Edit mode, toggled by
 * the edit and done controls, shows selection marks. Picks are kept as file paths in
 * selectedPaths. Confirming the dialog deletes those files, reloads both lists and leaves edit
 * mode.
 */
package com.ralvera.ime.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.PopTip;
import com.ralvera.ime.R;
import com.ralvera.ime.app.ui.base.BaseActivity;
import com.ralvera.ime.databinding.ActivityEmojiDeleteBinding;
import com.ralvera.ime.databinding.ItemViewEmojiDelBinding;
import com.ralvera.lib_common.layout_manager.WrapContentGridLayoutManager;
import adapter.ItemAdapter;
import decoration.EdgeItemDecoration;
import decoration.GridSpacingDecoration;
import app.media.DimenUtils;
import emoji.EmojiFileUtils;
import emoji.EmojiImageData;
import emoji.EmojiLoader;
import app.adapter.base.AdapterDelegate;
import app.adapter.base.ItemViewHolder;
import emoji.EmojiPack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmojiDeleteActivity extends BaseActivity<ActivityEmojiDeleteBinding> {
    /**
     * While false, item clicks change no selection and the selection marks stay hidden.
     */
    private boolean editMode = false;
    /**
     * Path strings of the picked packs. The list survives tab switches, so picks from both tabs
     * are deleted together.
     */
    List selectedPaths;

    List singleEmojis;
    List multiEmojis;
    /**
     * 0 shows multiEmojis and 1 shows singleEmojis. It also decides which list select-all and a
     * finished delete use.
     */
    int currentTab = 0;

    ItemAdapter adapter;

    @Override
    protected ActivityEmojiDeleteBinding createBinding() {
        return ActivityEmojiDeleteBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void setupViews(Bundle bundle) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(!isDarkTheme())
                .statusBarView(R.id.statusBarView)
                .navigationBarColor(R.color.bg_main)
                .navigationBarDarkIcon(!isDarkTheme())
                .init();
        // reloadEmojis fills both lists from disk before the adapter is given one of them.
        selectedPaths = new ArrayList();
        reloadEmojis();
        adapter = new ItemAdapter(
                activityContext, new ArrayList<>());
        adapter.addDelegate(new EmojiItemBinder());
        binding.recyclerView.setLayoutManager(new WrapContentGridLayoutManager(
                activityContext, 2));

        binding.recyclerView.addItemDecoration(
                new GridSpacingDecoration(12, this));
        binding.recyclerView.addItemDecoration(
                new EdgeItemDecoration(12, this));

        binding.recyclerView.setAdapter(adapter);

        // Starts on the multi-image list, matching tab 0 and the initial currentTab.
        adapter.setItems(multiEmojis);
        adapter.notifyDataSetChanged();

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tab swaps the adapter's list and scrolls to the top, but selectedPaths
                // is left as is.
                currentTab = tab.getPosition();
                switch (currentTab) {
                    case 0:
                        adapter.setItems(multiEmojis);
                        break;
                    case 1:
                        adapter.setItems(singleEmojis);
                        break;
                }
                try {
                    binding.recyclerView.scrollToPosition(0);
                    adapter.notifyDataSetChanged();
                }catch (Exception e){

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        binding.back.setOnClickListener(v -> finish());
        binding.ivEdit.setVisibility(View.VISIBLE);
        binding.tvDone.setVisibility(View.GONE);

        // Entering edit mode rebinds every item so the selection marks appear, and shows the
        // bottom bar.
        binding.ivEdit.setOnClickListener(v -> {
            editMode = true;

            adapter.notifyDataSetChanged();
            binding.tvDone.setVisibility(View.VISIBLE);
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.ivEdit.setVisibility(View.GONE);

        });
        // Leaving edit mode through done discards all picks without deleting anything.
        binding.tvDone.setOnClickListener(v -> {
            editMode = false;
            selectedPaths.clear();
            adapter.notifyDataSetChanged();
            binding.tvDone.setVisibility(View.GONE);
            binding.bottomLayout.setVisibility(View.GONE);
            binding.ivEdit.setVisibility(View.VISIBLE);

        });
        // Adds every pack of the current tab only. Paths already picked are skipped, so pressing
        // twice leaves no duplicates.
        binding.btnSelectAll.setOnClickListener(v -> {
            if (currentTab == 0) {
                for (EmojiPack e : (List<EmojiPack>) multiEmojis) {
                    if (!selectedPaths.contains(e.getFile().getPath())) {
                        selectedPaths.add(e.getFile().getPath());
                    }
                }
            } else {
                for (EmojiPack e : (List<EmojiPack>) singleEmojis) {
                    if (!selectedPaths.contains(e.getFile().getPath())) {
                        selectedPaths.add(e.getFile().getPath());
                    }
                }
            }

            adapter.notifyDataSetChanged();
        });
        binding.btnDelete.setOnClickListener(v -> {
            // An empty selection only shows a tip. Otherwise the confirmation dialog opens with 56
            // dp side margins over a translucent dark mask.
            if (selectedPaths.size() == 0) {
                PopTip.show("No emoji selected");
                return;
            }
            CustomDialog.show(new EmojiConfirmDialog(this))
                    .setBaseViewMarginLeft(DimenUtils.dpToPx(activityContext, 56f))
                    .setBaseViewMarginRight(DimenUtils.dpToPx(activityContext, 56f))
                    .setMaskColor(Color.parseColor("#99000000"));

        });
    }

    /**
     * Clears and refills the same two list objects, creating them on the first call, from the
     * files EmojiFileUtils lists. A pack with 3 images goes to multiEmojis; one with 1 image, or
     * with none, goes to singleEmojis.
     */
    private void reloadEmojis() {
        if (multiEmojis == null) {
            multiEmojis = new ArrayList();
        }
        if (singleEmojis == null) {
            singleEmojis = new ArrayList();
        }
        multiEmojis.clear();
        singleEmojis.clear();
        List<File> files = EmojiFileUtils.listEmojiFiles(activityContext);
        for (File file : files) {
            EmojiPack emojiItem = EmojiLoader.load(activityContext, file);
            // items with more than one image belong to the first tab
            if (emojiItem.images.size() > 1) {
                multiEmojis.add(emojiItem);
            } else {
                singleEmojis.add(emojiItem);
            }
        }
    }

    /**
     * Binds one EmojiPack cell: its picture, its selected or unselected mark, the mark's
     * visibility from edit mode, and a click handler that toggles the pick.
     */
    private class EmojiItemBinder implements AdapterDelegate {
        @Override
        public boolean accepts(Object item, int position) {
            return item instanceof EmojiPack;
        }

        @Override
        public int getLayoutRes() {
            return R.layout.item_view_emoji_del;
        }

        @Override
        public void bind(ItemViewHolder holder, Object item, int position) {
            ItemViewEmojiDelBinding binding = ItemViewEmojiDelBinding.bind(holder.getItemView());
            EmojiPack emojiItem = (EmojiPack) item;
            // A single-image pack shows that image itself; any other count shows the pack icon.
            if (emojiItem.images.size() == 1) {
                ((EmojiImageData) emojiItem.images.get(0)).bindTo(binding.image);
            } else {
                binding.image.setImageDrawable(emojiItem.getIcon());
            }
            boolean isSelected = false;
            if (selectedPaths.contains(emojiItem.getFile().getPath())) {
                binding.selectBtn.setImageResource(R.mipmap.k_ic_emoji_down_ok);
                isSelected = true;
            } else {
                binding.selectBtn.setImageResource(R.mipmap.ic_emoji_unselect);
            }

            if (isEditMode(EmojiDeleteActivity.this)) {
                binding.selectBtn.setVisibility(View.VISIBLE);
            } else {
                binding.selectBtn.setVisibility(View.GONE);
            }

            // The pick state is captured at bind time. The click relies on notifyItemChanged to
            // rebind the cell, which refreshes both the mark and this captured value.
            boolean finalIsSelected = isSelected;
            binding.image.setOnClickListener(v -> {
                if (isEditMode(getActivity())) {
                    if (finalIsSelected) {
                        getActivity().selectedPaths.remove(emojiItem.getFile().getPath());
                    } else {
                        getActivity().selectedPaths.add(emojiItem.getFile().getPath());
                    }
                }
                // Runs on every click, even outside edit mode, where the selection is unchanged.
                getActivity().adapter.notifyItemChanged(position);
            });
        }

        private EmojiDeleteActivity getActivity() {
            return EmojiDeleteActivity.this;
        }
    }

    static boolean isEditMode(EmojiDeleteActivity activity) {
        return activity.editMode;
    }

    /**
     * Entry point the confirmation dialog calls after the user confirms.
     */
    static void confirmDelete(EmojiDeleteActivity activity) {
        activity.deleteSelectedFiles();
    }

    /**
     * Deletes each picked file and rebuilds both lists from disk. It then shows the current tab's
     * list and returns the screen to browse mode with no picks.
     */
    private void deleteSelectedFiles() {
        for (String s : (List<String>) selectedPaths) {
            File file = new File(s);
            EmojiFileUtils.delete(file);
        }
        reloadEmojis();

        if (currentTab == 0) {
            adapter.setItems(multiEmojis);
        } else {
            adapter.setItems(singleEmojis);
        }
        editMode = false;
        adapter.notifyDataSetChanged();
        selectedPaths.clear();
        binding.tvDone.setVisibility(View.GONE);
        binding.bottomLayout.setVisibility(View.GONE);
        binding.ivEdit.setVisibility(View.VISIBLE);
        PopTip.show("delete success");
    }

}
