/*
 * Shows a pull-to-refresh list of posts filtered by filterType, with a "more" footer for paging
 * and a long-press menu of post actions. onActivityCreated builds the adapter over dataList and
 * starts a LoadListTask. The footer, the header refresh and pull-to-refresh restart that task with
 * another loadMode, and the helper classes in this package read and write the package-private
 * fields directly. Row taps run CheckPostTask, long-press actions start PostActionTask, and their
 * results come back through deleteHandler. ensureListView looks the views up once per view
 * lifecycle, and onDestroyView clears them and closes the cache database.
 */
package com.fenravel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Toast;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.task.PostActionTask;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.MicroBoDao;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.ShareWriteActivity;
import com.ixnetix.pocketlife.view.adapter.ShareListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The View listener serves the footer, and the dialog listener serves the long-press action menu.
 */
public class ShareListFragment extends Fragment implements
		View.OnClickListener, DialogInterface.OnClickListener {
	
	/**
	 * Posts focusRunnable; onDestroyView removes any pending post before listView is cleared.
	 */
	private final Handler handler = new Handler();
	private final Runnable focusRunnable = new FocusListRunnable(this);
	private final AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);
	private final AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener(
			this);
	private final ActionCallback refreshListener = new PullRefreshAdapter(this);

	WblListView listView;
	CommonHeadView headView;
	/**
	 * adapter is what the list shows, and shareAdapter is the same ShareListAdapter instance, kept
	 * typed so that redraws need no cast.
	 */
	ListAdapter adapter;
	ShareListAdapter shareAdapter;
	View contentView;
	View progressView;
	View emptyView;
	TextView emptyTextView;
	CharSequence emptyText;
	View footView;
	ProgressBar footProgress;
	TextView footText;
	/**
	 * Backing list of shareAdapter. LoadListTask appends to it or clears it, so the adapter sees
	 * changes only while this same list object is kept.
	 */
	List<MicroBoInfo> dataList;
	MicroBoInfo selectedItem = null;
	/**
	 * selectedPosition is set by a long press and read by DeleteResultHandler. pendingPosition is
	 * set by a tap, as text, and parsed by CheckPostTask.
	 */
	int selectedPosition;
	String pendingPosition = null;
	String filterType = null;
	String searchKeyword = null;
	/**
	 * Paging point: 0 asks for the first page, and after a load it holds the last row's tid.
	 */
	int maxId = 0;
	String statusMessage = null;
	/**
	 * Starts at "loadDB", so the first load tries the cache before the network.
	 */
	String loadMode = "loadDB";
	SQLiteDatabase database;
	MicroBoDao cacheDao;
	DatabaseHelper cacheHelper;
	boolean refreshing = false;
	LoadingDialog loadingDialog = null;
	Handler deleteHandler = new DeleteResultHandler(this);
	/**
	 * True while the list is shown instead of the progress view; setListShown skips any call that
	 * would not change it.
	 */
	boolean listShown = false;

	private Intent forwardIntent;

	/**
	 * The adapter is attached before the first load. setListShown(false, true) then shows the
	 * progress view until LoadListTask's onPostExecute shows the list.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureListView();
		setHasOptionsMenu(false);
		dataList = new ArrayList<MicroBoInfo>();
		shareAdapter = new ShareListAdapter(getActivity(), dataList);
		setListAdapter(shareAdapter);
		setListShown(false, true);
		footView.setOnClickListener(this);
		new LoadListTask(this).execute(new String[0]);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * which is the index of the entry chosen in the menu from onItemLongPressed. 0 and 1 open
	 * ShareWriteActivity with the selected post's ids and type "forward" or "reply". 2 starts
	 * PostActionTask at once with the tid and user id. 3 asks for confirmation first.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			forwardIntent = new Intent(getActivity(),
					ShareWriteActivity.class);
			forwardIntent.putExtra("forwardid", selectedItem.getTid());
			forwardIntent.putExtra("forwardUid", selectedItem.getUserid());
			forwardIntent.putExtra("forwradname", selectedItem.getUserNickname());
			forwardIntent.putExtra("type", "forward");
			startActivity(forwardIntent);
			break;
		case 1:
			forwardIntent = new Intent(getActivity(),
					ShareWriteActivity.class);
			forwardIntent.putExtra("forwardid", selectedItem.getTid());
			forwardIntent.putExtra("forwardUid", selectedItem.getUserid());
			forwardIntent.putExtra("forwradname", selectedItem.getUserNickname());
			forwardIntent.putExtra("type", "reply");
			startActivity(forwardIntent);
			break;
		case 2:
			new PostActionTask(getActivity(), deleteHandler).execute(
					selectedItem.getTid(), selectedItem.getUserid());
			break;
		case 3:
			new AlertDialog.Builder(getActivity())
					.setTitle("提示")
					.setPositiveButton("确定",
							new DeleteConfirmListener(this))
					.setNegativeButton("取消", null)
					.setMessage("确定要删除吗？").show();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only the footer is registered here; a tap loads the next page in "every" mode, which is
	 * appended after maxId.
	 */
	@Override
	public void onClick(View v) {
		if (v == footView) {
			loadMode = "every";
			new LoadListTask(this).execute(new String[0]);
		}
	}

	/**
	 * The footer is inflated here in its idle state, but only showFootView adds it to the list.
	 * The header stays hidden until showHeadView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_hot, null);
		headView = (CommonHeadView) view.findViewById(R.id.headView);
		headView.setVisibility(View.GONE);
		headView.setRefreshListener(new HeaderRefreshListener(this));
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.share_foot,
				null);
		footProgress = (ProgressBar) footView.findViewById(R.id.pb);
		footText = (TextView) footView.findViewById(R.id.tv_more);
		footProgress.setVisibility(View.GONE);
		footText.setText("更多");
		return view;
	}

	/**
	 * Resetting maxId makes a recreated view page from the start. Nulling the view references
	 * makes ensureListView look them up again.
	 */
	@Override
	public void onDestroyView() {
		this.handler.removeCallbacks(focusRunnable);
		maxId = 0;
		listView = null;
		listShown = false;
		contentView = null;
		progressView = null;
		emptyView = null;
		emptyTextView = null;
		closeDatabase();
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Finds the list as soon as the view exists; the later call in onActivityCreated does nothing
	 * once listView is set.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ensureListView();
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * hadAdapter is read before the field changes, so only a first adapter can reveal the list. It
	 * fades in only when the view is attached to a window.
	 */
	private void setListAdapter(ListAdapter adapter) {
		boolean hadAdapter = this.adapter != null;
		this.adapter = adapter;
		if (listView != null) {
			listView.setAdapter(adapter);
			if (!listShown && !hadAdapter) {
				setListShown(true, getView().getWindowToken() != null);
			}
		}
	}

	/**
	 * Swaps progressView and contentView, fading when animate is true. It does nothing without a
	 * progress view or when the list is already in the requested state.
	 */
	private void setListShown(boolean shown, boolean animate) {
		ensureListView();
		if (progressView != null && listShown != shown) {
			listShown = shown;
			if (shown) {
				if (animate) {
					progressView.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), android.R.anim.fade_out));
					contentView.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), android.R.anim.fade_in));
				} else {
					progressView.clearAnimation();
					contentView.clearAnimation();
				}
				progressView.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
			} else {
				if (animate) {
					progressView.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), android.R.anim.fade_in));
					contentView.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), android.R.anim.fade_out));
				} else {
					progressView.clearAnimation();
					contentView.clearAnimation();
				}
				progressView.setVisibility(View.VISIBLE);
				contentView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs only while listView is null. A root that is itself a WblListView is used directly.
	 * Otherwise the list must have the id android.R.id.list, the empty view comes from tvEmpty or
	 * android.R.id.empty, and tvEmpty starts hidden.
	 */
	private void ensureListView() {
		if (listView == null) {
			View root = getView();
			if (root != null) {
				if (root instanceof WblListView) {
					listView = (WblListView) root;
				} else {
					emptyTextView = (TextView) ((View) root)
							.findViewById(R.id.tvEmpty);
					if (emptyTextView == null) {
						emptyView = ((View) root)
								.findViewById(android.R.id.empty);
					} else {
						emptyTextView.setVisibility(View.GONE);
					}
					progressView = ((View) root).findViewById(R.id.pbContent);
					contentView = ((View) root)
							.findViewById(android.R.id.list);
					View lv = ((View) root).findViewById(android.R.id.list);
					if (!(lv instanceof ListView)) {
						throw new RuntimeException(
								"Content has view with id attribute 'android.R.id.list' "
										+ "that is not a ListView class");
					}
					listView = (WblListView) lv;
					if (listView == null) {
						throw new RuntimeException(
								"Your content must have a ListView whose id attribute is "
										+ "'android.R.id.list'");
					}
					if (emptyView != null) {
						listView.setEmptyView(emptyView);
					} else if (emptyText != null) {
						emptyTextView.setText(emptyText);
						listView.setEmptyView(emptyTextView);
					}
				}
				// listShown is set to true first, so the setListAdapter call below cannot reveal
				// the list, and setListShown(false, false) can still hide it when there is no
				// adapter yet.
				listShown = true;
				listView.setOnItemClickListener(itemClickListener);
				listView.setOnItemLongClickListener(itemLongClickListener);
				listView.setPullRefreshCallback(refreshListener);
				// Clearing this.adapter first makes setListAdapter treat the kept adapter as new
				// and attach it to this list view.
				if (adapter != null) {
					ListAdapter adapter = this.adapter;
					this.adapter = null;
					setListAdapter(adapter);
				} else {
					if (progressView != null) {
						setListShown(false, false);
					}
				}
				// Posting defers the focus call to a later pass of the main loop.
				handler.post(focusRunnable);
			}
		}
	}

	/**
	 * Closes only an open database, and errors are only logged. It runs before every load and when
	 * the view is destroyed.
	 */
	final void closeDatabase() {
		try {
			if (database != null && (database.isOpen())) {
				database.close();
			}
		} catch (Exception e) {
			Logger.error("PullToRefreshListFragment", e.getMessage());
		}
	}

	public final void stopPullRefresh() {
		if (listView != null) {
			listView.stopRefresh();
		}
	}

	/**
	 * id is used as the adapter position. When the post's user id matches the logged-in UID, the
	 * menu is shareActionsWithDelete; otherwise it is shareActions. Any exception, such as a null
	 * user id, is only logged.
	 */
	public final void onItemLongPressed(long id) {
		try {
			if (adapter.getItem((int) id) instanceof MicroBoInfo) {
				selectedItem = (MicroBoInfo) adapter.getItem((int) id);
				selectedPosition = (int) id;
				if (!selectedItem.getUserid().equals(
						AppConfig.getUserInfo().getUID())) {
					new AlertDialog.Builder(getActivity()).setTitle("操作")
							.setItems(AppConfig.shareActions, this).show();
				} else {
					new AlertDialog.Builder(getActivity()).setTitle("操作")
							.setItems(AppConfig.shareActionsWithDelete, this)
							.show();
				}
			}
		} catch (Exception e) {
			Logger.error("PullToRefreshListFragment", e.getMessage());
		}
	}

	/**
	 * The type picks the API and the cache rows in LoadListTask; type "6" searches with
	 * searchKeyword.
	 */
	public final void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	/**
	 * Adds footView only when the list has no footer at all, so repeated calls add it once.
	 */
	public final void showFootView() {
		if (listView != null && listView.getFooterViewsCount() <= 0) {
			listView.addFooterView(footView);
		}
	}

	/**
	 * Keeps the item, with its position as text, for CheckPostTask, which opens the post or drops
	 * its row. Any exception, for instance a position outside the adapter, shows the failure
	 * toast.
	 */
	public final void onItemClicked(long id) {
		try {
			if (adapter.getItem((int) id) instanceof MicroBoInfo) {
				selectedItem = (MicroBoInfo) adapter.getItem((int) id);
				pendingPosition = String.valueOf(id);
				new CheckPostTask(this).execute(selectedItem.getTid());
			}else{
				adapter.getItem((int) id);
			}
		} catch (Exception e) {
			showToast("操作失败!");
		}
	}

	public final void setSearchKeyword(String keyword) {
		this.searchKeyword = keyword;
	}

	/**
	 * Removes footView whenever the list has any footer.
	 */
	public final void hideFootView() {
		if (listView != null && listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footView);
		}
	}

	public final void setHeadTitle(String title) {
		this.headView.setTitle(title);
	}

	/**
	 * Busy state used during an "every" load; hideLoadingFoot restores the idle label and makes
	 * the footer clickable again.
	 */
	public final void showLoadingFoot() {
		this.footProgress.setVisibility(View.VISIBLE);
		this.footText.setText("加载中...");
		footView.setClickable(false);
	}

	/**
	 * Does nothing when the fragment has no activity, or when the message is null or empty.
	 * Callers can therefore pass statusMessage unchecked.
	 */
	public final void showToast(String message) {
		if (getActivity() != null)
			if (message != null && !"".equals(message)) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
						.show();
			}
	}

	public final void hideLoadingFoot() {
		this.footProgress.setVisibility(View.GONE);
		this.footText.setText("更多");
		footView.setClickable(true);
	}

	public final void showHeadView() {
		if (headView != null) {
			headView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * "refresh" with maxId 0 makes LoadListTask replace dataList with the first page and rewrite
	 * the cache for this type.
	 */
	public final void reloadData() {
		loadMode = "refresh";
		maxId = 0;
		new LoadListTask(this).execute(new String[0]);
	}
	
	/**
	 * LoadListTask.onPostExecute calls this or the next method, depending on isResumed.
	 */
	public final void showListWithAnimation() {
		setListShown(true, true);
	}
	
	public final void showListWithoutAnimation() {
		setListShown(true, false);
	}
}
