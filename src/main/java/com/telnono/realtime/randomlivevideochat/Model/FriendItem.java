/*
 * Plain holder for one friend relation, with public fields plus getters and setters that store
 * values as given, without checks.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * A friend relation: FriendTable's row, with the friend's user when known.
 */
public class FriendItem {
    public String friendUserCallNumber;
    /**
     * The screens compare this with HIDE, CUTOUT and FAVORITES with the literal first, so a null
     * code matches none of them.
     */
    public String friendStatusCode;
    public String alarm;
    /**
     * An int that is 0 until set; the profile screen treats 3 and 5 as not yet a friend.
     */
    public int relationStatus;
    public String modDateGMT;
    /**
     * Null when the user record is not loaded, and the manage screen leaves such friends out of
     * its list.
     */
    public UserInfo friendUser;

    public String getFriendUserCallNumber() {
        return friendUserCallNumber;
    }

    public void setFriendUserCallNumber(String friendUserCallNumber) {
        this.friendUserCallNumber = friendUserCallNumber;
    }

    public String getFriendStatusCode() {
        return friendStatusCode;
    }

    public void setFriendStatusCode(String friendStatusCode) {
        this.friendStatusCode = friendStatusCode;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public int getRelationStatus() {
        return relationStatus;
    }

    public void setRelationStatus(int relationStatus) {
        this.relationStatus = relationStatus;
    }

    public String getModDateGMT() {
        return modDateGMT;
    }

    public void setModDateGMT(String modDateGMT) {
        this.modDateGMT = modDateGMT;
    }

    public UserInfo getFriendUser() {
        return friendUser;
    }

    public void setFriendUser(UserInfo friendUser) {
        this.friendUser = friendUser;
    }
}
