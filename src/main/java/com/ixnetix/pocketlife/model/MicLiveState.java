/*
 * Holds the mic and live state of a tribe room and converts it to and from a JSON string. fromJson
 * reads every top-level key and feeds each member entry through addMicMember, which keeps at most
 * one entry per member name. toJson writes the same keys back, building each member with
 * TribeMember.toString. The aliases at the end map other call names onto these same fields, so
 * several of them always return equal values.
 */
package com.ixnetix.pocketlife.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MicLiveState {

	private boolean openMic;

	private List<TribeMember> micMembers = new ArrayList<TribeMember>();

	private boolean live;

	private int liveState;

	private String liveStream;

	/**
	 * Kept in JSON under the key "changeFiled" in both fromJson and toJson, so the two round-trip;
	 * setState and setStatus also write here.
	 */
	private int changeField;

	private long timestamp;

	/**
	 * The object is created only after the string parses, so malformed or null input returns null.
	 * A missing or mistyped key later throws, and the partly filled object is returned with the
	 * fields set so far. Any exception is only printed.
	 */
	public static MicLiveState fromJson(String json) {
		MicLiveState ml = null;
		try {
			JSONObject jsonObj = new JSONObject(json);
			ml = new MicLiveState();
			ml.setOpenMic(jsonObj.getBoolean("isOpenMic"));
			ml.setLive(jsonObj.getBoolean("isLive"));
			ml.setLiveState(jsonObj.getInt("liveState"));
			ml.setLiveStream(jsonObj.getString("liveStream"));
			ml.setChangeField(jsonObj.getInt("changeFiled"));
			ml.setTimestamp(jsonObj.getLong("timestamp"));
			// Each member entry needs memberId, memberName, memberNick and liveState as strings;
			// other member fields stay at their defaults.
			JSONArray jsonArr = jsonObj.getJSONArray("micMember");
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonOb = jsonArr.getJSONObject(i);
				TribeMember tm = new TribeMember();
				tm.setMemberId(jsonOb.getString("memberId"));
				tm.setMemberName(jsonOb.getString("memberName"));
				tm.setMemberNick(jsonOb.getString("memberNick"));
				tm.setLiveState(jsonOb.getString("liveState"));
				ml.addMicMember(tm);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ml;
	}
	
	final public void setLiveState(int liveState) {
		this.liveState = liveState;
	}
	
	final public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Linear search by memberName. A match is removed and the new member is appended, so the
	 * latest copy ends up last: adding A, B and then a new A gives [B, A]. If the incoming name is
	 * null, equals throws on every pass; the catch keeps the loop going, no match is found and the
	 * member is simply appended.
	 */
	final public void addMicMember(TribeMember member) {
		int index = 0;
		for (; index < micMembers.size(); index++) {
			try {
				TribeMember sm = micMembers.get(index);
				if (member.getMemberName().equals(sm.getMemberName())) {
					// 在列表中找到这个用户
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (index < micMembers.size()) {
			// 在列表中找到了这个用户，移除旧的，插入新的，并置于列表的末尾。
			micMembers.remove(index);
		}
		micMembers.add(member);
	}

	final public void setLiveStream(String liveStream) {
		this.liveStream = liveStream;
	}

	final public void setOpenMic(boolean openMic) {
		this.openMic = openMic;
	}

	final public boolean isOpenMic() {
		return openMic;
	}

	final public List<TribeMember> getMicMembers() {
		return micMembers;
	}

	final public void setChangeField(int changeField) {
		this.changeField = changeField;
	}

	final public void setLive(boolean live) {
		this.live = live;
	}

	final public boolean isLive() {
		return live;
	}
	
	final public int getLiveState() {
		return liveState;
	}

	final public int getChangeField() {
		return changeField;
	}
	
	final public long getTimestamp() {
		return timestamp;
	}

	/**
	 * Builds the JSON by hand in this key order: isOpenMic, micMember, isLive, liveState,
	 * liveStream, changeFiled, timestamp. Member entries are separated by commas, with none after
	 * the last, so an empty list gives "micMember":[].
	 */
	final public String toJson() {
		StringBuffer sb = new StringBuffer("{");
		sb.append("\"isOpenMic\":").append(this.openMic).append(",");
		sb.append("\"micMember\":[");
		if (micMembers != null ) {
			for (int i = 0; i < micMembers.size(); i++) {
				sb.append(micMembers.get(i).toString());
				if (i < micMembers.size() - 1) {
					sb.append(",");
				}
			}
		}
		sb.append("],");
		sb.append("\"isLive\":").append(this.live).append(",");
		sb.append("\"liveState\":").append(this.liveState).append(",");
		// Appended as is between quotes; a null stream becomes the text "null", which fromJson
		// reads back as the string "null".
		sb.append("\"liveStream\":\"").append(this.liveStream).append("\",");
		sb.append("\"changeFiled\":").append(this.changeField).append(",");
		sb.append("\"timestamp\":").append(this.timestamp);
		sb.append("}");
		return sb.toString();
	}

	// Names the tribe screens call, onto the fields above.
	final public boolean isFree() { return isOpenMic(); }
	/**
	 * isFree, isLocked and isGrabMicMode all return openMic, so the three are always equal.
	 */
	final public boolean isLocked() { return isOpenMic(); }
	final public boolean isGrabMicMode() { return isOpenMic(); }
	final public List<TribeMember> getQueue() { return getMicMembers(); }
	final public List<TribeMember> getMembers() { return getMicMembers(); }
	final public void addMember(TribeMember member) { addMicMember(member); }
	/**
	 * setStatus and setState both write changeField, the value that getState and getChangeField
	 * return.
	 */
	final public void setStatus(int state) { setChangeField(state); }
	final public void setState(int state) { setChangeField(state); }
	final public int getState() { return getChangeField(); }
	final public boolean isLinked() { return isLive(); }
	final public int getLinkType() { return getLiveState(); }
	/**
	 * Returns the full JSON from toJson; there is no separate subject field.
	 */
	final public String getSubject() { return toJson(); }

}
