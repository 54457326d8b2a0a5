/*
 * Immutable row for the history strip: the partner's picture bytes, call number, match time and
 * gender code, set once by the constructor and read through the getters or the public final
 * fields.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * One avatar in the match-history strip.
 */
public class HistoryIconItem {
    /**
     * The constructor stores the given array reference itself, not a copy.
     */
    public final byte[] userImage;
    public final String userCallNumber;
    public final String matchingTime;
    public final String genderCode;

    public HistoryIconItem(byte[] userImage, String userCallNumber, String matchingTime, String genderCode) {
        this.userImage = userImage;
        this.userCallNumber = userCallNumber;
        this.matchingTime = matchingTime;
        this.genderCode = genderCode;
    }

    public byte[] getUserImage() {
        return userImage;
    }

    public String getUserCallNumber() {
        return userCallNumber;
    }

    public String getMatchingTime() {
        return matchingTime;
    }

    public String getGenderCode() {
        return genderCode;
    }
}
