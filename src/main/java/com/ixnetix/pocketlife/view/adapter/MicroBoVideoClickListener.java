package com.ixnetix.pocketlife.view.adapter;

import android.content.Intent;
import android.view.View;

import com.ixnetix.ShareVideoPlayActivity;
import com.ixnetix.pocketlife.R;

/**
 * Plays a feed row's video (the post's own or the forwarded one) from the video_name and video_url
 * tags the adapter keeps on the tapped thumbnail.
 */
final class MicroBoVideoClickListener implements View.OnClickListener {
    private final String frameId;
    final ShareListAdapter adapter;

    MicroBoVideoClickListener(ShareListAdapter adapter, String frameId) {
        this.adapter = adapter;
        this.frameId = frameId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ShareVideoPlayActivity.class);
        intent.putExtra("url", (String) view.getTag(R.id.video_url));
        intent.putExtra("name", (String) view.getTag(R.id.video_name));
        intent.putExtra("xkId", this.frameId);
        this.adapter.context.startActivity(intent);
    }
}
