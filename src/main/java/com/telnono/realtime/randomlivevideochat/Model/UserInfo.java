/*
 * Plain bean of twelve string fields, each with a getter and setter that only read or assign it.
 * Because Gson matches JSON keys to these field names, renaming a field changes which key fills
 * it.
 */
package com.telnono.realtime.randomlivevideochat.Model;

/**
 * A user as the server sends it and UserTable stores it; Gson fills it by these field names.
 */
public class UserInfo {
    /**
     * The key for a user: HistoryIconItem and the tests look users up by this value.
     */
    public String userCallNumber;
    public String userName;
    /**
     * Kept as a string, so any age arithmetic must parse it first, and nothing here checks its
     * format.
     */
    public String birthYear;
    public String genderCode;
    public String countryCode;
    public String languageCode;
    public String timezone;
    /**
     * A free string; this class enforces no set of allowed values.
     */
    public String userStatus;
    /**
     * The date values are plain strings: GMT appears only in the names, and this class does no
     * parsing or time-zone conversion.
     */
    public String userStatusModDateGMT;
    public String accountPauseStopDateGMT;
    public String modDateGMT;
    /**
     * A string, unlike LikeItModel's int count; the history test stores "0" here.
     */
    public String likeItCount;

    public String getUserCallNumber() {
        return userCallNumber;
    }

    public void setUserCallNumber(String userCallNumber) {
        this.userCallNumber = userCallNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getGenderCode() {
        return genderCode;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserStatusModDateGMT() {
        return userStatusModDateGMT;
    }

    public void setUserStatusModDateGMT(String userStatusModDateGMT) {
        this.userStatusModDateGMT = userStatusModDateGMT;
    }

    public String getAccountPauseStopDateGMT() {
        return accountPauseStopDateGMT;
    }

    public void setAccountPauseStopDateGMT(String accountPauseStopDateGMT) {
        this.accountPauseStopDateGMT = accountPauseStopDateGMT;
    }

    public String getModDateGMT() {
        return modDateGMT;
    }

    public void setModDateGMT(String modDateGMT) {
        this.modDateGMT = modDateGMT;
    }

    public String getLikeItCount() {
        return likeItCount;
    }

    public void setLikeItCount(String likeItCount) {
        this.likeItCount = likeItCount;
    }
}
