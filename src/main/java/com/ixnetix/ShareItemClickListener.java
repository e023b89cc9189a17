/*
 * Opens the detail screen for a tapped share item. The item's tid is looked up with
 * MicroBoInfoLoader; a null result shows a toast, and otherwise the loaded info is passed to
 * ShareDetailActivity as the "data" extra.
 */
package com.ixnetix;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ixnetix.pocketlife.model.MicroBoInfo;
import com.ixnetix.pocketlife.model.api.MicroBoInfoLoader;

import java.util.Map;

final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final OneKeyShareActivity activity;
	
	ShareItemClickListener(OneKeyShareActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        MicroBoInfo info = MicroBoInfoLoader.loadTopicInfo((String)((Map) this.activity.shareItems.get(position)).get("tid"));
        if (null == info){
            Toast.makeText(this.activity, "获取详情失败", Toast.LENGTH_SHORT).show();
            return;
        }
        
        Intent intent = new Intent(this.activity, ShareDetailActivity.class);
		// Passing the object as an extra requires MicroBoInfo to be Serializable or Parcelable.
		intent.putExtra("data", info);
		this.activity.startActivity(intent);
    }
}
