/*
 * Background loader for ShareListFragment2 that fetches one page of FeedItems for the fragment's
 * listType ("fans" or "attention"), starting from the fragment's lastId. onPreExecute shows the
 * footer spinner in "every" mode. doInBackground calls the matching API and turns a timeout into a
 * null result with an error message. onPostExecute runs on the UI thread: it merges the page into
 * owner.items, advances lastId, toggles the footer and reports failures with a toast. It reads and
 * writes the fragment's package-private loadMode, listType, lastId, items and errorMessage fields
 * directly.
 */
package com.fenravel;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.FeedItem;
import com.ixnetix.pocketlife.model.api.AttentionFriendsApi;
import com.ixnetix.pocketlife.model.api.FansListApi;

import java.util.List;

@SuppressWarnings({"unchecked"})
final class FetchListTask extends AsyncTask<String, Void, List<FeedItem>> {

    private FetchListTask(final ShareListFragment2 shareListFragment2) {
        owner = shareListFragment2;
    }

    // The byte parameter is ignored; it only separates this package-visible constructor from the
    // private one.
    FetchListTask(final ShareListFragment2 shareListFragment2, byte unused) {
        this(shareListFragment2);
    }

    @Override
    protected final List<FeedItem> doInBackground(String... params) {
        List<FeedItem> users = null;
        // The result is null when loadMode is null or listType matches neither known value, and
        // onPostExecute treats that as a failed load.
        if (owner.loadMode != null) {
            if (owner.listType.equals("fans")) {
                users = FansListApi.getFsUsers(owner.lastId + "",
                        AppConfig.defaultPageSize);
                // A timeout, reported by the API's static flag, discards whatever was returned and
                // stores the message that onPostExecute later shows.
                if (FansListApi.timedOut) {
                    owner.errorMessage = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6!";
                    users = null;
                }
            } else if (owner.listType.equals("attention")) {
                users = AttentionFriendsApi
                        .getAttentionFriends(owner.lastId + "",
                                AppConfig.defaultPageSize);
                if (AttentionFriendsApi.timedOut) {
                    owner.errorMessage = "\u7F51\u7EDC\u8FDE\u63A5\u8D85\u65F6!";
                    users = null;
                }
            }
        }
        return users;
    }

    @Override
    protected final void onPostExecute(List<FeedItem> result) {

        // The pull-to-refresh indicator is stopped first, whatever the outcome.
        owner.stopListRefresh();
        if (owner.loadMode != null && owner.listType != null) {
            if (result != null && result.size() > 0) {
                // A page shorter than AppConfig.defaultLimit means nothing is left to load, so the
                // load-more footer is removed; a full page keeps it. For example, with a limit of
                // 20, 12 results remove the footer and 20 results add it.
                if (result.size() < Integer
                        .parseInt(AppConfig.defaultLimit)) {
                    owner.removeFooter();
                } else {
                    owner.addFooter();
                }
                // Both refresh modes replace the list, while any other mode appends the page to
                // the current items.
                if (owner.loadMode.equals("refresh")
                        || owner.loadMode.equals("pullToRefresh")) {
                    owner.items.clear();
                } else {
                    if (owner.loadMode.equals("every")) {
                        owner.showFooterIdle();
                    }
                }

                owner.items.addAll(result);
                // The next request starts after the last item's getContent value, which must parse
                // as an integer or parseInt throws.
                owner.lastId = Integer
                        .parseInt(owner.items.get(
                                owner.items.size() - 1).getContent());
                owner.itemAdapter.notifyDataSetChanged();
                // Clearing the message means a later null result shows the generic failure toast
                // rather than an old error.
                owner.errorMessage = null;
            } else {
                owner.removeFooter();
            }
        } else {
            owner.removeFooter();
        }

        // Only a null result raises a toast; an empty page just removes the footer without a
        // message.
        if (result == null && owner.errorMessage != null) {
            Toast.makeText(owner.getActivity(), owner.errorMessage, 100).show();
        } else if (result == null && owner.errorMessage == null) {
            Toast.makeText(owner.getActivity(), "\u6570\u636E\u52A0\u8F7D\u5931\u8D25!", 100)
                    .show();
        }

        // The content fades in only while the fragment is resumed; otherwise it is shown at once.
        if (owner.isResumed()) {
            owner.showContentAnimated();
        } else {
            owner.showContentInstant();
        }

        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {

        // Only load-more requests switch the footer to its loading state; refreshes leave the
        // footer alone.
        if (owner.loadMode.equals("every")) {
            owner.showFooterLoading();
        }

        super.onPreExecute();
    }

    private final ShareListFragment2 owner;
}
