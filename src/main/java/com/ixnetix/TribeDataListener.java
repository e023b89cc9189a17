/*
 * Empty callbacks for loaded tribe types and per-city tribe lists; subclasses override only those
 * they need.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.TribeInfo;
import com.ixnetix.pocketlife.model.TribeType;

import java.util.List;

public class TribeDataListener {

	public void onTypesLoaded(List<TribeType> types) {
		
	}
	
	public void onTribesLoaded(String province, String city, List<TribeInfo> tribes) {
		
	}

}
