/*
 * Pairs a UserInfo with the time it was matched. Both references are final and set only in the
 * constructor, though the UserInfo they point to stays mutable.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * A matched user and when the match happened (HistoryTable).
 */
public class HistoryItem {
    public final UserInfo userInfo;
    public final String matchingTime;

    public HistoryItem(UserInfo userInfo, String matchingTime) {
        this.userInfo = userInfo;
        this.matchingTime = matchingTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public String getMatchingTime() {
        return matchingTime;
    }
}
