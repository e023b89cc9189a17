/*
 * Relays the RTMP client's play-stop event to the stream center's current listener as
 * OnPlayStreamStop, and drops it while none is set.
 */
package com.ixnetix.streammedia;

import com.ixnetix.streammedia.net.RtmpClient;

final class RtmpPlayListener implements RtmpClient.OnPlayStreamListener {
	private StreamMediaCenter center;

	RtmpPlayListener(StreamMediaCenter streammediacenter) {
		center = streammediacenter;
	}

	@Override
	public final void OnPlayStreamStop() {
		if (center.listener != null)
			center.listener.OnPlayStreamStop();
	}
}
