/*
 * Wraps the view tree inflated from R.layout.activity_search and holds a typed reference to each
 * of its 18 required child views, plus the RelativeLayout root. The constructor is private, so
 * callers get an instance only through the static factories. They can call inflate, which builds
 * the tree and hands its root to bind, or call bind directly on a tree that already exists. bind
 * resolves every view by id before constructing anything, so an instance exists only when all
 * lookups succeeded and every public field is non-null. The fields are final and the class keeps
 * no other state.
 */
package com.ralvera.ime.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ralvera.ime.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchBinding implements ViewBinding {
    /**
     * Root of the inflated layout. It is private and reached only through getRoot, whose return
     * type is narrowed to RelativeLayout so callers need no cast.
     */
    private final RelativeLayout rootView;
    /**
     * Each public view field is assigned once in the constructor, and bind has already checked
     * that the value is non-null.
     */
    public final ImageView back;
    public final LinearLayout contentLayout;
    public final NestedScrollView defaultLayout;
    public final RelativeLayout historyKeywordLayout;
    public final RelativeLayout hotKeywordLayout;
    public final RecyclerView hotRecyclerView;
    public final LinearLayout hotResultLayout;
    public final TextView hotTitle;
    public final ImageView ivClear;
    /**
     * Declared as AppCompatImageView rather than ImageView, so the view with id iv_del must be
     * that class or a subclass, or the cast in bind throws ClassCastException.
     */
    public final AppCompatImageView ivDel;
    public final RecyclerView recyclerView;
    public final RecyclerView rvHistoryKeyword;
    public final RecyclerView rvHotKeyword;
    public final EditText searchEditText;
    public final SmartRefreshLayout smartRefresh;
    /**
     * Typed as a plain View, so bind applies no cast and any view class carrying the statusBarView
     * id is accepted.
     */
    public final View statusBarView;
    public final TabLayout tabLayout;
    public final LinearLayout top;

    /**
     * Takes views that bind has already resolved and does no checking of its own. Several
     * parameters share a type, so the argument order in bind must match this order exactly.
     */
    private ActivitySearchBinding(RelativeLayout rootView, ImageView back, LinearLayout contentLayout, NestedScrollView defaultLayout, RelativeLayout historyKeywordLayout, RelativeLayout hotKeywordLayout, RecyclerView hotRecyclerView, LinearLayout hotResultLayout, TextView hotTitle, ImageView ivClear, AppCompatImageView ivDel, RecyclerView recyclerView, RecyclerView rvHistoryKeyword, RecyclerView rvHotKeyword, EditText searchEditText, SmartRefreshLayout smartRefresh, View statusBarView, TabLayout tabLayout, LinearLayout top) {
        this.rootView = rootView;
        this.back = back;
        this.contentLayout = contentLayout;
        this.defaultLayout = defaultLayout;
        this.historyKeywordLayout = historyKeywordLayout;
        this.hotKeywordLayout = hotKeywordLayout;
        this.hotRecyclerView = hotRecyclerView;
        this.hotResultLayout = hotResultLayout;
        this.hotTitle = hotTitle;
        this.ivClear = ivClear;
        this.ivDel = ivDel;
        this.recyclerView = recyclerView;
        this.rvHistoryKeyword = rvHistoryKeyword;
        this.rvHotKeyword = rvHotKeyword;
        this.searchEditText = searchEditText;
        this.smartRefresh = smartRefresh;
        this.statusBarView = statusBarView;
        this.tabLayout = tabLayout;
        this.top = top;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent, so the inflater applies no parent-dependent layout attributes to the
     * root. The caller must add getRoot() to a hierarchy itself.
     */
    public static ActivitySearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. Passing parent still lets the inflater generate
        // LayoutParams for the root, and the returned value stays the layout root rather than
        // parent, which is what bind needs to search.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView is called on
        // null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a view is missing the root has already been added
        // to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Looks up each required child in a fixed order, with one nested null check per view. The
     * first failed lookup skips every inner check and falls through to the throw below. id is
     * reassigned before each lookup so that, on failure, it still holds the id that was not found.
     */
    public static ActivitySearchBinding bind(View rootView) {
        int id = R.id.back;
        // findChildViewById searches the descendants of rootView. If a view has the right id but a
        // different class, this cast throws ClassCastException instead of reaching the
        // missing-view error.
        ImageView back = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.contentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = R.id.defaultLayout;
                NestedScrollView defaultLayout = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                if (defaultLayout != null) {
                    id = R.id.historyKeywordLayout;
                    RelativeLayout historyKeywordLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (historyKeywordLayout != null) {
                        id = R.id.hotKeywordLayout;
                        RelativeLayout hotKeywordLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (hotKeywordLayout != null) {
                            id = R.id.hotRecyclerView;
                            RecyclerView hotRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (hotRecyclerView != null) {
                                id = R.id.hotResultLayout;
                                LinearLayout hotResultLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (hotResultLayout != null) {
                                    id = R.id.hotTitle;
                                    TextView hotTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (hotTitle != null) {
                                        id = R.id.ivClear;
                                        ImageView ivClear = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (ivClear != null) {
                                            // Several ids here use underscores (iv_del,
                                            // rv_history_keyword, rv_hot_keyword) while the fields
                                            // are camel case. Renaming an id in the layout must be
                                            // matched in these R.id references.
                                            id = R.id.iv_del;
                                            AppCompatImageView ivDel = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (ivDel != null) {
                                                id = R.id.recyclerView;
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                if (recyclerView != null) {
                                                    id = R.id.rv_history_keyword;
                                                    RecyclerView rvHistoryKeyword = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                    if (rvHistoryKeyword != null) {
                                                        id = R.id.rv_hot_keyword;
                                                        RecyclerView rvHotKeyword = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                        if (rvHotKeyword != null) {
                                                            id = R.id.searchEditText;
                                                            EditText searchEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
                                                            if (searchEditText != null) {
                                                                id = R.id.smartRefresh;
                                                                SmartRefreshLayout smartRefresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (smartRefresh != null) {
                                                                    id = R.id.statusBarView;
                                                                    View statusBarView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (statusBarView != null) {
                                                                        id = R.id.tabLayout;
                                                                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (tabLayout != null) {
                                                                            id = R.id.top;
                                                                            LinearLayout top = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (top != null) {
                                                                                // Reached only when all 18 lookups returned
                                                                                // non-null. The root is cast to RelativeLayout only
                                                                                // at this point, so a root of another class throws
                                                                                // ClassCastException after all the children have
                                                                                // been found.
                                                                                return new ActivitySearchBinding((RelativeLayout) rootView, back, contentLayout, defaultLayout, historyKeywordLayout, hotKeywordLayout, hotRecyclerView, hotResultLayout, hotTitle, ivClear, ivDel, recyclerView, rvHistoryKeyword, rvHotKeyword, searchEditText, smartRefresh, statusBarView, tabLayout, top);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if the first 13 views are found but searchEditText is not, id still equals
        // R.id.searchEditText. getResourceName turns it into its full name in package:type/entry
        // form, and the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here rather than returning null means callers never receive a binding with
        // absent views.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
