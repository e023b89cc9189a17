package com.ixnetix.pocketlife.model;

/**
 * One call-log row, written by PhoneFreeDao.insertCallRecord into CallLog.Calls. time is the
 * call's start in ms, duration is in seconds, type "1" incoming / "2" outgoing and status is the
 * NEW flag.
 */
public final class CallRecord {

    private String number;

    private String time;

    private String duration;

    private String type;

    private String status;

    public final String getNumber() {
        return number;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final String getDate() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getDuration() {
        return duration;
    }

    public final void setDuration(String duration) {
        this.duration = duration;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getIsNew() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
