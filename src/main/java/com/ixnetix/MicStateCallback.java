/*
 * Room event listener that keeps micMembers and selectedNick in step with mic state: grab events
 * add members, open and close events empty the list, audio and video starts mark a member live,
 * and a start timeout resets state. Several event methods are left empty.
 */
package com.ixnetix;

import com.ixnetix.pocketlife.model.TribeMember;
import com.ixnetix.pocketlife.model.AppConfig;

final class MicStateCallback implements TribeEventListener {
    final TribeExpMicMembersActivity activity;

    MicStateCallback(TribeExpMicMembersActivity activity) {
        this.activity = activity;
    }

    /**
     * Shared by audio and video starts: records nick as the live speaker, stops the countdown if
     * one exists, and marks only the first member with a matching name as live, so the adapter
     * adds the live suffix.
     */
    private void markLive(String memberName, String nick) {
        activity.selectedNick = nick;
        if (activity.countdownText != null) {
            activity.countdownText.stop();
        }
        for (TribeMember m : activity.micMembers) {
            if (m.getMemberName().equals(memberName)) {
                m.setLiveState("live");
                activity.micAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onSubjectChanged(com.ixnetix.pocketlife.model.MicLiveState state, String sessionId, String subject) {
    }

    @Override
    public void onPrivateMessage(String method, String message) {
    }

    @Override
    public void onMicGrabOpened() {
        activity.micMembers.clear();
        activity.micAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLiveStart(String memberName) {
    }

    @Override
    public void onLiveStartTimeout(String method, String roomJid, String param) {
        String currentNick = AppConfig.getUserInfo().getNICKNAME();
        String creator = activity.getIntent().getStringExtra("createUser");
        // State is reset unless the current user's nick is selectedNick and createUser equals
        // roomJid; for example, a timeout seen by any other user clears selectedNick and the list.
        if (!(currentNick.equals(activity.selectedNick) && creator.equals(roomJid))) {
            activity.selectedNick = null;
            activity.micMembers.clear();
            activity.micAdapter.notifyDataSetChanged();
            // Only the creator then sends a mic-grab message with true, passing the method
            // argument where a room address goes.
            String current = AppConfig.getUserInfo().getUSERNAME();
            if (current.equals(activity.getIntent().getStringExtra("createUser"))) {
                com.ixnetix.pocketlife.service.ExtMessageSender.sendMicGrabMessage(method, activity.roomId, activity.roomName, true);
            }
        }
    }

    @Override
    public void onMicGrabClosed() {
        activity.micMembers.clear();
        activity.micAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAudioLiveStarted(String roomJid, String memberName, String nick, String sessionId) {
        markLive(memberName, nick);
    }

    @Override
    public void onMicGrab(String roomName, String memberId, String nickname) {
        com.ixnetix.pocketlife.utils.Logger.debug("TribeExpMicMembersActivity", "成员 " + nickname + " 在 " + roomName + "抢麦成功");
        // Each grab adds a new member with only name and nick set; no live state is set here and
        // duplicates are not checked.
        TribeMember newMember = new TribeMember();
        newMember.setMemberName(memberId);
        newMember.setMemberNick(nickname);
        activity.micMembers.add(newMember);
        activity.micAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNetworkChanged() {
    }

    @Override
    public void onMemberEnter(String sessionId) {
    }

    @Override
    public void onVideoLiveStarted(String roomJid, String memberName, String nick, String sessionId) {
        markLive(memberName, nick);
    }

    @Override
    public void onUserLeft(String sessionId) {
    }

    @Override
    public void onRoomMessage(String sessionId, String memberId, String roomJid) {
    }

    @Override
    public void onMemberLeave(String sessionId, String memberId) {
    }
}
