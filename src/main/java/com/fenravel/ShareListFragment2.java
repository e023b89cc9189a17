/*
 * Fragment that shows a paged list of FeedItems in a WblListView, loaded by FetchListTask
 * according to listType. onCreateView inflates the layout and the footer. ensureListView then
 * finds the list, empty view and progress view, attaches the click and refresh listeners, and
 * applies any pending adapter. onActivityCreated builds the items list and AttentionAdapter, shows
 * the progress view and starts the first load. After that, a footer tap loads more ("every" mode)
 * and a pull refresh reloads from lastId 0. FetchListTask reads and updates loadMode, lastId,
 * items and errorMessage, and switchContent swaps between the progress view and the list.
 */
package com.fenravel;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.view.adapter.AttentionAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked"})
public class ShareListFragment2 extends Fragment implements
        View.OnClickListener {

    // Adds the footer only when the list exists and has no footer yet, so repeated calls never add
    // it twice.
    public final void addFooter() {
        if (this.listView != null
                && this.listView.getFooterViewsCount() <= 0) {
            this.listView.addFooterView(this.footerView);
        }
    }

    // FetchListTask and the adapter created in onActivityCreated both read this value.
    public final void setListType(String type) {
        this.listType = type;
    }

    // Does nothing until the list exists or when no footer is attached.
    public final void removeFooter() {
        if (this.listView != null
                && this.listView.getFooterViewsCount() > 0) {
            this.listView.removeFooterView(this.footerView);
        }
    }

    // Footer state while a load-more request runs; showFooterIdle reverses all three settings.
    public final void showFooterLoading() {
        this.footerProgress.setVisibility(View.VISIBLE);
        this.footerText.setText("加载中...");
        this.footerView.setClickable(false);
    }

    public final void showFooterIdle() {
        this.footerProgress.setVisibility(View.GONE);
        this.footerText.setText("更多");
        this.footerView.setClickable(true);
    }

    // Skipped after onDestroyView has cleared listView.
    public final void stopListRefresh() {
        if (this.listView != null) {
            this.listView.onRefreshComplete();
        }
    }

    // Restarts paging at lastId 0 in "pullToRefresh" mode, so FetchListTask clears items before
    // adding the new page.
    public final void refreshList() {
        this.loadMode = "pullToRefresh";
        this.lastId = 0;
        new FetchListTask(this, (byte) 0).execute();
    }

    private ProgressBar footerProgress;

    private TextView footerText;

    // Paging cursor: the last loaded item's content parsed as an int and sent to the API as the
    // start point; 0 means the first page.
    int lastId = 0;

    // FetchListTask reads this: "refresh" and "pullToRefresh" replace items, and "every" appends
    // and drives the footer state.
    String loadMode = "refresh";

    // Backing list shared by the adapter, FetchListTask and the item click listener; it is created
    // in onActivityCreated.
    List<FeedItem> items;

    AttentionAdapter itemAdapter;
    CommonHeadView headView;

    // Inflated in onCreateView; FetchListTask adds or removes it, and a click on it reaches
    // onClick.
    View footerView;

    String listType = null;

    // Set by FetchListTask on a timeout and cleared after a successful page; it decides which
    // failure toast is shown.
    String errorMessage = null;

    View emptyView;

    TextView emptyText;

    // True while the list, rather than the progress view, is shown; switchContent uses it to skip
    // switches that change nothing.
    boolean initialized;

    // contentProgress and contentView are the two views that switchContent swaps; contentView is
    // the view with the android list id.
    View contentProgress;

    View contentView;

    // Holds the adapter until a list view exists; ensureListView applies it once the list is
    // found.
    ListAdapter adapter;

    private final Handler handler = new Handler();

    private final Runnable focusRunnable = new FocusRunnable(this);

    CharSequence emptyMessage;

    // These listeners are created once per fragment and attached again to each new list in
    // ensureListView.
    private final AdapterView.OnItemClickListener itemClickListener = new UserInfoItemClickListener(
            this);

    private final ActionCallback loadMoreListener = new LoadMoreListener(this);

    // Stores the adapter and sets it on the list if there is one. Only the first adapter, and only
    // while the list is not shown, triggers a switch to the list; that switch is animated only
    // when the view has a window token.
    private void applyAdapter(ListAdapter adapter) {
        final boolean applied = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!initialized && !applied) {
                switchContent(true, getView().getWindowToken() != null);
            }
        }
    }

    // Shows the list (isContent true) or the progress view, with optional fades. It returns early
    // when there is no progress view or the requested state already holds, so repeated calls do
    // not restart animations.
    private void switchContent(boolean isContent, boolean needsAnimation) {
        ensureListView();
        if (contentProgress == null || (initialized == isContent)) {
            return;
        }
        initialized = isContent;
        if (isContent) {
            if (needsAnimation) {
                contentProgress.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                contentView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                // Without animation, any running fade is cleared so the visibility change shows at
                // once.
                contentProgress.clearAnimation();
                contentView.clearAnimation();
            }
            contentProgress.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            if (needsAnimation) {
                contentProgress.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                contentView.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                contentProgress.clearAnimation();
                contentView.clearAnimation();
            }
            contentProgress.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
    }

    // Finds the list and related views once per view lifetime; onDestroyView clears listView so
    // the next view is searched again. It returns without setup when there is no view yet or no
    // ListView with the android list id.
    private void ensureListView() {
        if (this.listView != null) {
            return;
        }

        final View root = getView();
        if (root == null) {
            return;
        }
        // A root view that is itself a WblListView is used directly, without empty or progress
        // views.
        if (root instanceof WblListView) {
            listView = (WblListView) root;
        } else {
            emptyText = (TextView) root.findViewById(R.id.tvEmpty);
            // If the layout has the tvEmpty text, it is hidden for now and becomes the empty view
            // only if emptyMessage is set; otherwise the standard android empty view is looked up.
            if (emptyText == null) {
                emptyView = root.findViewById(android.R.id.empty);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            contentProgress = root.findViewById(R.id.pbContent);
            contentView = root.findViewById(android.R.id.list);

            final View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof ListView)) {
                return;
            }
            listView = (WblListView) rawListView;
            if (this.listView == null) {
                return;
            }
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            } else if (this.emptyMessage != null) {
                emptyText.setText(this.emptyMessage);
                listView.setEmptyView(emptyText);
            }
        }

        // Setting initialized to true first lets switchContent(false, false) below actually switch
        // to the progress view instead of returning early, and it keeps applyAdapter from
        // switching to the list.
        initialized = true;
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnRefreshListener(loadMoreListener);

        // The pending adapter is cleared and applied again, so applyAdapter sees no previous
        // adapter and sets it on the new list.
        if (this.adapter != null) {
            final ListAdapter adapter2 = adapter;
            adapter = null;
            applyAdapter(adapter2);
        } else if (contentProgress != null) {
            switchContent(false, false);
        }

        // The focus call is deferred to the message queue; onDestroyView removes it if the view is
        // destroyed first.
        this.handler.post(focusRunnable);
    }

    public final void showContentAnimated() {
        switchContent(true, true);
    }

    public final void showContentInstant() {
        switchContent(true, false);
    }

    // Builds items and the AttentionAdapter with the current listType, then starts the first load
    // in the current loadMode, which starts as "refresh". footerView must already exist from
    // onCreateView.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureListView();
        setHasOptionsMenu(false);
        items = new ArrayList<FeedItem>();
        itemAdapter = new AttentionAdapter(getActivity(),
                items, listType);
        applyAdapter(itemAdapter);
        // applyAdapter has just switched to the list, so when the layout has a progress view this
        // fades back to it until FetchListTask shows the content.
        switchContent(false, true);
        footerView.setOnClickListener(this);
        new FetchListTask(this, (byte) 0).execute();
    }

    // A footer tap loads the next page in "every" mode, continuing from the current lastId.
    public void onClick(View v) {
        if (v == footerView) {
            this.loadMode = "every";
            new FetchListTask(this, (byte) 0).execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The layout's headView is hidden; the footer is inflated separately and attached later by
        // addFooter.
        View view = inflater.inflate(R.layout.share_hot,
                null);
        headView = (CommonHeadView) view.findViewById(R.id.headView);
        headView.setVisibility(View.GONE);

        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.share_foot, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pb);
        footerText = (TextView) footerView.findViewById(R.id.tv_more);
        this.footerProgress.setVisibility(View.GONE);
        this.footerText.setText("更多");

        return view;
    }

    // Resets paging and drops the list reference so the next view is found again; the pending
    // focus post is removed so it cannot reach the old list.
    @Override
    public void onDestroyView() {
        this.lastId = 0;
        this.handler.removeCallbacks(focusRunnable);
        this.listView = null;
        super.onDestroyView();
    }

    WblListView listView;

    // Finds the list as soon as the view exists, before onActivityCreated applies the adapter.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ensureListView();
        super.onViewCreated(view, savedInstanceState);
    }
}
