/*
 * Keeps the local friend table behind PhoneFreeDao and the UI in step with the XMPP roster, using
 * the part of each JID before '@' as the phone key. Additions after the initial roster are looked
 * up through FriendWebApi, upserted with a state taken from the service binder, and each gets a
 * FollowTask with "0". Deletions set state "1" and start a FollowTask with "1"; updates to a
 * two-way subscription set "3"; presence changes set the online column to "1" or "0". Roster
 * changes broadcast ROSTER_CHANGE and presence changes broadcast ROSTER_ONLINE.
 */
package com.ixnetix.pocketlife.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetix.pocketlife.model.RoomInfo;
import com.ixnetix.pocketlife.model.api.FriendWebApi;
import com.ixnetix.pocketlife.model.db.DatabaseHelper;
import com.ixnetix.pocketlife.model.db.PhoneFreeDao;
import com.ixnetix.pocketlife.task.FollowTask;
import com.ixnetix.pocketlife.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

final class RosterChangeListener
    implements RosterListener
{
    final MessageService service;
    /**
     * True until the first entriesAdded or entriesDeleted call; tells entriesAdded whether it is
     * seeing Smack's replay of the initial roster.
     */
    private boolean initialLoad;
    /** The users the roster held when this listener was registered. */
    private final HashSet<String> initialUsers = new HashSet<String>();

    public RosterChangeListener(MessageService messageservice, Roster roster)
    {
        service = messageservice;
        // Registered after connection.getRoster(), which waits for the initial roster. Smack hands
        // that roster to its listeners just after, so this one may get it as its first call.
        for (RosterEntry entry : roster.getEntries())
            initialUsers.add(entry.getUser());
        initialLoad = true;
        roster.addRosterListener(this);
    }

    public final void entriesAdded(Collection<String> collection)
    {
        Logger.debug("MessageService", (new StringBuilder("entriesAdded ")).append(collection.toString()).toString());
        // Only a first call that holds no user beyond those the roster had is the initial roster.
        initialLoad = initialLoad && initialUsers.containsAll(collection);
        if(!initialLoad) {
	        StringBuffer phones = new StringBuffer("[");
	        for(String addr: collection) {
	        	if(phones.length() > 1) phones.append(",");
	        	
	        	// For [alice@d, bob@d] this builds [{"phone":"alice"},{"phone":"bob"}].
	        	phones.append("{\"phone\":\"" + addr.split("@")[0] + "\"}");
	        } 
	        phones.append("]");
	        String myJsonStr = phones.toString();
	        if(!myJsonStr.equals("") && myJsonStr != null) {
	        	List <RoomInfo> list = new ArrayList<RoomInfo>();
	        	list = FriendWebApi.getFriends(myJsonStr);
	        	// An empty lookup skips all database work, but the ROSTER_CHANGE broadcast below
	        	// still goes out.
	        	if(list.size() > 0) {
	        		final DatabaseHelper DB = new DatabaseHelper(service);
	        		final SQLiteDatabase db=DB.getReadableDatabase();
	        		final PhoneFreeDao phoneFreeDao = new PhoneFreeDao(db);
	            	db.beginTransaction();
	        		try {
	        		//事务操作
	        			// Each row takes the friend state its roster entry implies: "3" both ways, "2" pending.
	        			HashMap<String, String> types = service.binder.getFriendTypes();
	        			for(RoomInfo r:list){
	        				// getCreateTime holds the friend's JID here: it is the key into types,
	        				// and its part before '@' goes to FollowTask; a JID missing from types
	        				// stores a null state.
	        				r.setIsState(types.get(r.getCreateTime()));
	        				phoneFreeDao.upsert(r);
	                    	new FollowTask(null, "0", null, null, null).execute(r.getCreateTime().split("@")[0]); 
	        			} 
	        			// Marks success so endTransaction commits; an exception from upsert rolls
	        			// back every row of this batch, though FollowTasks already started keep
	        			// running.
	        			db.setTransactionSuccessful();
	        		} finally{
	        			//结束事务
	        			db.endTransaction();
	        			db.close();
	        		}
	        		
	        		DB.close();
	        	}

	        }
	        // Sent for every processed batch, even when the lookup returned no friends.
	        Intent intentListRefresh = new Intent();
	        intentListRefresh.setAction("com.ixnetix.pocketlife.action.ROSTER_CHANGE");
	        service.sendBroadcast(intentListRefresh);
        }
        else {
        	// The replay is consumed once, so any later addition is always processed.
        	initialLoad = false;
        }
    }

    public final void entriesDeleted(Collection<String> collection)
    {
        Logger.debug("MessageService", (new StringBuilder("entriesDeleted")).append(collection.toString()).toString());
        // Past the initial roster: a user deleted now and added again is an addition.
        initialLoad = false;
        DatabaseHelper db = new DatabaseHelper(service);
        final SQLiteDatabase dbd=db.getReadableDatabase();
        PhoneFreeDao phoneFreeDao = new PhoneFreeDao(dbd);
        for(String addr: collection){
        	// Each removed JID is marked "1" locally and unfollowed remotely, one FollowTask per
        	// address.
        	phoneFreeDao.setStateByPhone(addr.split("@")[0], "1");
        	new FollowTask(null, "1", null, null, null).execute(addr.split("@")[0]); 
        }
        db.close();
        Intent intentListRefresh = new Intent();
        intentListRefresh.setAction("com.ixnetix.pocketlife.action.ROSTER_CHANGE");
        service.sendBroadcast(intentListRefresh);
    }

    public final void entriesUpdated(Collection<String> collection)
    {
        Logger.debug("MessageService", (new StringBuilder("entriesUpdated")).append(collection.toString()).toString());
        DatabaseHelper db = new DatabaseHelper(service);
        final SQLiteDatabase dbd=db.getReadableDatabase();
        PhoneFreeDao phoneFreeDao = new PhoneFreeDao(dbd);
        for(String addr: collection)
            if(service.roster.getEntry(addr).getType() == RosterPacket.ItemType.both){
            	Logger.debug("MessageService", (new StringBuilder("\u548C")).append(addr).append("\u7684\u5173\u7CFB\u53D8\u4E3A\u53CC\u5411\u5173\u6CE8").toString());
            	phoneFreeDao.setStateByPhone(addr.split("@")[0],"3");
                Intent intentListRefresh = new Intent();
                intentListRefresh.setAction("com.ixnetix.pocketlife.action.ROSTER_CHANGE");
                service.sendBroadcast(intentListRefresh);
            }
        db.close();
    }

    public final void presenceChanged(Presence presence)
    {
    	
    	DatabaseHelper DB = new DatabaseHelper(service);
		final SQLiteDatabase db=DB.getReadableDatabase();
		PhoneFreeDao phonefreeDao = new PhoneFreeDao(db);
		
        Intent presenceChange = new Intent();
    	Logger.debug("MessageService", (new StringBuilder("presenceChanged")).append(presence.getType().toString()).toString());
    	// "alice@d/Android" gives "alice"; the resource is cut off along with the domain.
    	String fromPhone = presence.getFrom().split("@")[0];
    	// Any presence not of type available, such as unavailable, marks the user offline.
    	boolean isOnline = presence.isAvailable();
    	presenceChange.setAction("com.ixnetix.pocketlife.action.ROSTER_ONLINE");
    	presenceChange.putExtra("address", fromPhone);
    	presenceChange.putExtra("isonline", isOnline);
    	
        if(isOnline) {
        	Logger.debug("MessageService", (new StringBuilder(String.valueOf(fromPhone))).append("\u66F4\u6539\u4E3A\u5728\u7EBF\u72B6\u6001").toString());
        	phonefreeDao.updateOnline(fromPhone,"1");
        }else {
        	Logger.debug("MessageService", (new StringBuilder(String.valueOf(fromPhone))).append("\u66F4\u6539\u4E3A\u79BB\u7EBF\u72B6\u6001").toString());
        	phonefreeDao.updateOnline(fromPhone,"0");
        }
		
		// The row is updated before the ROSTER_ONLINE broadcast goes out.
		DB.close();
		
    	
    	service.sendBroadcast(presenceChange);
    	Logger.debug("MessageService", "\u72B6\u6001\u5E7F\u64AD\u53D1\u9001\u6210\u529F");
    
    }
}
