/*
 * Plain data object for one chat message: whether it was received, its type code, its text and a
 * timestamp string, with public fields and matching accessors.
 */
package com.telnono.realtime.randomlivevideochat.Model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One chat message: type 10 text, 11 image, 15 and 16 file events; time as yyyy-MM-dd HH:mm:ss.
 */
public class ChatContent {
    public boolean recved;
    public int type;
    public String msg;
    public String time;

    /**
     * Leaves recved false, type 0 and both msg and time null until they are set.
     */
    public ChatContent() {
    }

    /** A message stamped with the current time. */
    public ChatContent(boolean recved, int type, String msg) {
        // A new formatter is built on every call, so no SimpleDateFormat is shared; Locale.US
        // keeps the digits ASCII whatever the device language, and the device's default time zone
        // applies.
        this(recved, type, msg, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    public ChatContent(boolean recved, int type, String msg, String time) {
        this.recved = recved;
        this.type = type;
        this.msg = msg;
        this.time = time;
    }

    public boolean isRecved() {
        return recved;
    }

    public void setRecved(boolean recved) {
        this.recved = recved;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
