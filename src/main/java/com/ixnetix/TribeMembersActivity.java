/*
 * Shows a tribe's member list with select-all and delete buttons, loading members on a background
 * thread started by loadMembers. The Handler is built in the constructor, before onCreate runs.
 * onCreate publishes two of its click listeners through public static fields for other classes to
 * call, and onDestroy clears them only if they still belong to this instance.
 */
package com.ixnetix;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.utils.Logger;
import com.fenravel.WblListView;

import java.util.ArrayList;
import java.util.List;

public class TribeMembersActivity extends BaseActivity {
	WblListView memberListView;
	ProgressDialog progressDialog;
	BaseAdapter memberAdapter;
	List<TribeMember> members = new ArrayList<TribeMember>();
	Button selectButton;
	private Button deleteButton;
	LinearLayout bottomBar;
	/**
	 * Static, so they outlive this activity; onDestroy nulls them only while they still hold this
	 * instance's listeners, leaving a newer instance's ones in place.
	 */
	public static View.OnClickListener selectAllListener;
	public static View.OnClickListener deleteListener;
	private View.OnClickListener ownSelectAllListener;
	private View.OnClickListener ownDeleteListener;
	List<String> selectedNames;
	@SuppressWarnings("unused")
	private final String logTag = "TribeMembersActivity";
	Handler handler;
	boolean allSelected = true;
	boolean selectAllFlag;
	boolean deleteFlag;
	private boolean loading = false;

	public TribeMembersActivity() {
		handler = new TribeMembersHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tribe_xianchang);

		bottomBar = (LinearLayout) findViewById(R.id.tribe_delmember_bar);
		selectButton = (Button) findViewById(R.id.tribe_delmember_select_button);
		deleteButton = (Button) findViewById(R.id.tribe_delmember_delete_button);
		memberListView = (WblListView) findViewById(R.id.wblxclistView);
		
		// loadMembers sets the select button's text, so it must run after selectButton is looked
		// up above.
		loadMembers();
		
		selectButton.setOnClickListener(new SelectAllClickListener(this));
		deleteButton.setOnClickListener(new DeleteMembersClickListener(this));
		selectAllListener = ownSelectAllListener = new RefreshMembersClickListener(this);
		deleteListener = ownDeleteListener = new ToggleListVisibilityClickListener(this);
		
		memberListView.setRefreshCallback(new TribeMembersRefreshCallback(this));
		memberListView.setOnItemClickListener(new MemberItemClickListener2(this));
	}

	@Override
	protected void onDestroy() {
		if (selectAllListener == ownSelectAllListener) {
			selectAllListener = null;
		}
		if (deleteListener == ownDeleteListener) {
			deleteListener = null;
		}
		super.onDestroy();
	}
	
	final void loadMembers(){
		// Each load resets allSelected and the button label to the select-all state before the
		// thread starts.
		allSelected = true;
		selectButton.setText("全选");
		new MembersLoadThread2(this).start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Logger.debug(logTag,"部落成员页面退出");
		}
		return super.onKeyDown(keyCode, event);
	}
}
