/*
 * Holds the four views of one invite row so TribeInviteAdapter can rebind a recycled row without
 * looking them up again; the adapter fills these fields.
 */
package com.ixnetix;

import android.widget.ImageView;
import android.widget.TextView;

final class TribeInviteViewHolder {
	ImageView face;
	TextView name;
	TextView about;
	TextView checkButton;
	
	final TribeInviteActivity activity;
	
	private TribeInviteViewHolder(TribeInviteActivity activity) {
        this.activity = activity;
	}
	
	TribeInviteViewHolder(TribeInviteActivity activity, byte unused) {
		this(activity);
	}
}
