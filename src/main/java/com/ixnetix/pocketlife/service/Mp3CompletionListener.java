/*
 * Completion callback for PlayMP3Server's player: when playback ends it broadcasts the
 * RECEIVE_MP3_COMPLETION action, then stops the service through PlayMP3Server.stopPlayService.
 */
package com.ixnetix.pocketlife.service;

import android.content.Intent;
import android.media.MediaPlayer;

final class Mp3CompletionListener implements MediaPlayer.OnCompletionListener
{

    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        // The completion broadcast is sent before the service is stopped.
        server.sendBroadcast(new Intent("com.ixnetix.kbl.service.PlayMP3Server.RECEIVE_MP3_COMPLETION"));
        PlayMP3Server.stopPlayService(server);
    }

    /**
     * Serves both as the context that sends the broadcast and as the service that is stopped.
     */
    final PlayMP3Server server;

    Mp3CompletionListener(PlayMP3Server playmp3server)
    {
        server = playmp3server;
    }
}
