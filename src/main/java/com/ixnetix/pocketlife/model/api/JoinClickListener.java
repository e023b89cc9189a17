/*
 * Click handler for the join dialog's send button. It sends a join request for a tribe through
 * ExtMessageSender, using the greeting, user id and nickname fixed at construction, then shows a
 * short toast saying whether the send succeeded.
 */
package com.ixnetix.pocketlife.model.api;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixnetix.pocketlife.service.ExtMessageSender;

final class JoinClickListener implements DialogInterface.OnClickListener {
    private final String tribeId;
    private final String greeting;
    private final String userId;
    private final String nickname;
    private final Context context;

    JoinClickListener(String tribeId, String greeting, String userId,
                             String nickname, Context context) {
        super();
        this.tribeId = tribeId;
        this.greeting = greeting;
        this.userId = userId;
        this.nickname = nickname;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The last argument is always 1 from this listener, and the boolean result alone picks the
        // toast text.
        boolean result = ExtMessageSender.sendJoinRequestReply(tribeId,
                greeting, userId, nickname, 1);
        if (result) {
            Toast.makeText(
                    context,
                    "申请已发送",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(
                    context,
                    "申请发送失败",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
