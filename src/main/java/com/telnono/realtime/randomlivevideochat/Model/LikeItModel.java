/*
 * Mutable bean of a sender, a receiver and a count, filled through setters or the public fields.
 * Unlike UserInfo's count this one is an int, so an unset count reads as 0.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * How many times one user liked another (UserLikeItTable).
 */
public class LikeItModel {
    public String sender;
    public String receiver;
    public int likeItCount;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public int getLikeItCount() {
        return likeItCount;
    }

    public void setLikeItCount(int likeItCount) {
        this.likeItCount = likeItCount;
    }
}
