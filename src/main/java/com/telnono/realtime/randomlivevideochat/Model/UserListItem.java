/*
 * Row model that pairs a FriendItem with picture bytes and a display name. The name is copied from
 * the friend's UserInfo once, in the constructor, while the country code is read from that
 * UserInfo on every call.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * A row of the friend lists: the friend relation, the friend's picture and name.
 */
public class UserListItem {
    public final FriendItem friendItem;
    public byte[] userImage;
    public String userName;
    /**
     * Stays 0 until set; nothing in this class derives it from the image.
     */
    public int imageHashKey;

    public UserListItem(byte[] userImage, FriendItem friendItem) {
        this.userImage = userImage;
        this.friendItem = friendItem;
        // The friend's UserInfo may be absent, and then the name stays null until setUserName is
        // called.
        if (friendItem.getFriendUser() != null) {
            this.userName = friendItem.getFriendUser().getUserName();
        }
    }

    public FriendItem getFriendItem() {
        return friendItem;
    }

    public byte[] getUserImage() {
        return userImage;
    }

    public void setUserImage(byte[] userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCountryCode() {
        return friendItem.getFriendUser() == null ? null : friendItem.getFriendUser().getCountryCode();
    }

    public int getImageHashKey() {
        return imageHashKey;
    }

    public void setImageHashKey(int imageHashKey) {
        this.imageHashKey = imageHashKey;
    }
}
