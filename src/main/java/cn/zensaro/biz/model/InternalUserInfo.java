/*
 * Adds profile fields and setters for the inherited user fields, so a user can be built field by
 * field from stored or received data.
 */
package cn.zensaro.biz.model;

import android.text.TextUtils;

import java.io.File;

import cn.jpush.im.android.api.model.UserInfo;

/** A user as the SDK stores it. */
public class InternalUserInfo extends UserInfo {

    private String noteText;
    private String signature;
    private String birthdayString;
    private String region;
    private String address;
    private String genderString;
    /**
     * Starts as unknown, so it isn't null unless setGender(null) is called.
     */
    private Gender gender = Gender.unknown;
    private String extrasString;
    private int star;
    private int blacklist;
    /**
     * False until setFriend(true) is called.
     */
    private boolean friend;

    /**
     * Picks the note name when asked for and not empty, then the nickname, then the user name; for
     * example, with an empty note name and an empty nickname, user "u1" gives "u1".
     */
    public String getDisplayName(boolean withNoteName) {
        if (withNoteName && !TextUtils.isEmpty(notename)) {
            return notename;
        }
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    @Override
    public String getDisplayName() {
        // Uses the note name when one is set.
        return getDisplayName(true);
    }

    @Override
    public File getAvatarFile() {
        // An empty or null avatar path gives null; any other value is used directly as a file
        // path.
        return TextUtils.isEmpty(avatar) ? null : new File(avatar);
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthdayString() {
        return birthdayString;
    }

    public void setBirthdayString(String birthdayString) {
        this.birthdayString = birthdayString;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGenderString() {
        return genderString;
    }

    public void setGenderString(String genderString) {
        this.genderString = genderString;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public String getExtrasString() {
        return extrasString;
    }

    public void setExtrasString(String extrasString) {
        this.extrasString = extrasString;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    /**
     * Takes an int, and stores it in the inherited mTime field.
     */
    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
