/*
 * Shows the tribe home screen: a grid of tribe types from TribeTypeLoader, a three-item menu whose
 * announcement entry carries the unread count from the local database, and a one-time help
 * overlay. Types load in onCreate and reload on each later resume. The menu is rebuilt on every
 * resume so its count stays current. A TribeDao data listener is held from onCreate to onDestroy.
 */
package com.ixnetix;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.ixnetix.pocketlife.R;
import com.ixnetix.pocketlife.model.AppConfig;
import com.ixnetix.pocketlife.model.MenuItem;
import com.ixnetix.pocketlife.model.TribeType;
import com.ixnetix.pocketlife.model.api.TribeTypeLoader;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.TribeDao;
import com.ixnetix.pocketlife.utils.Logger;
import com.ixnetix.pocketlife.view.adapter.TribeIndexAdapter;
import com.ixnetix.pocketlife.view.adapter.TribeTypeAdapter;
import com.fenravel.MyFaceBar;

import java.util.ArrayList;
import java.util.List;

public class TribeMainActivity extends BaseActivity implements View.OnClickListener {
	GridView typeGrid;
	private GridView secondGrid;
	EditText searchEdit = null;
	List<TribeType> tribeTypes = new ArrayList<TribeType>();
	private SharedPreferences prefs;
	private DatabaseHelper dbHelper;
	private TribeDataListener dataListener;
	private MyFaceBar faceBar;
	@SuppressWarnings("unused")
	private final String logTag="TribeMainActivity";
	private boolean firstResume = true;
	private RelativeLayout helpLayout;
    public void createTribe(View v){
    	Intent it = new Intent();
    	it.setClass(TribeMainActivity.this, TribeCreateActivity.class);
    	startActivity(it);
    }
    
    @Override
    public void onClick(View v) {
    	// The overlay closes on a tap only while visible; tapping it when hidden does nothing.
    	if (v == helpLayout) {
    		if (helpLayout.getVisibility() == View.VISIBLE) {
    			helpLayout.setVisibility(View.GONE);
    		}
    	}
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {  
    	// Has to come before setContentView, since window features cannot be requested once
    	// content is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_index);
        
        faceBar = (MyFaceBar) findViewById(R.id.myFaceBar1);
        
        dbHelper = new DatabaseHelper(this);
        // The "first" flag stored here records that the help overlay has already been shown once.
        prefs = getSharedPreferences("tribeMainFirset", 0);
        
        helpLayout = (RelativeLayout) findViewById(R.id.layout_tribe_help_9);
        helpLayout.setOnClickListener(this);
        
		searchEdit     = (EditText)findViewById(R.id.tribe_index_headTexts);
		typeGrid       = (GridView)findViewById(R.id.tribe_index_gridview);
		typeGrid.setOnItemClickListener(new TribeTypeClickListener(this));
		// Listening before the load starts its sync, so a sync that ends at once is not missed.
		dataListener = new TribeTypeListCallback(this);
		TribeDao.addListener(dataListener);
		List<TribeType> types = TribeTypeLoader.loadTribeTypes();
		// A null result leaves the empty list and no adapter on the grid, so it shows nothing
		// until a later resume loads types.
		if(types!=null){
			tribeTypes = types;
			TribeTypeAdapter adapter = new TribeTypeAdapter(this,tribeTypes);
	        typeGrid.setAdapter(adapter);
		}
		secondGrid = (GridView) findViewById(R.id.tribe_index_gridview2);
		secondGrid.setOnItemClickListener(new TribeMainMenuClickListener(this));
		
		findViewById(R.id.tribe_index_search).setOnClickListener(new TribeSearchClickListener(this));
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	TribeDao.removeListener(dataListener);
    }
   
    @Override
    protected void onPause() {
    	super.onPause();
    	// Hiding the overlay on pause means it is gone when the user returns, so it is seen during
    	// a single visit.
    	if (helpLayout.getVisibility() == View.VISIBLE) {
			helpLayout.setVisibility(View.GONE);
		}
    }

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.debug(logTag, "onRestart");
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// commit writes the flag synchronously, so the overlay appears on the first resume ever
    	// and never again.
    	if(prefs.getBoolean("first", false)){//只有第一次进入的时候才显示帮助界面
    		helpLayout.setVisibility(View.GONE);
    	}else{
    		helpLayout.setVisibility(View.VISIBLE);
    		SharedPreferences.Editor prefsEditor = prefs.edit();
    		prefsEditor.putBoolean("first", true);
    		prefsEditor.commit();
    	}
    	if(faceBar!=null){
    		faceBar.updateUser(this, AppConfig.getUserInfo().getFACE(), AppConfig.getUserInfo().getNICKNAME());
    	}
    	
    	// The first resume directly follows the load in onCreate, so only later resumes reload;
    	// each reload sets a new adapter.
    	if(!firstResume){
			List<TribeType> types = TribeTypeLoader.loadTribeTypes();
			if(types!=null){
				tribeTypes = types;
				TribeTypeAdapter adapter = new TribeTypeAdapter(this,tribeTypes);
		        typeGrid.setAdapter(adapter);
			}
		}
		firstResume = false;
		
		List<MenuItem> items = new ArrayList<MenuItem>();
		items.add(new MenuItem("我的部落", R.drawable.wbl_item_mywbl, 0));
		
		// Opened only to read the unread announcement count and closed at once; that count is the
		// third MenuItem argument, which the other two items leave at 0.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		TribeDao dao = new TribeDao(db);
		int unread = dao.getUnreadCount();
		Logger.debug(logTag, "得到未读公告：" + unread);
		db.close();
		items.add(new MenuItem("部落公告", R.drawable.wbl_item_info, unread));
		items.add(new MenuItem("我的媒体", R.drawable.my_media, 0));
		
		TribeIndexAdapter adapter = new TribeIndexAdapter(this, items);
		secondGrid.setAdapter(adapter);
    }
}
