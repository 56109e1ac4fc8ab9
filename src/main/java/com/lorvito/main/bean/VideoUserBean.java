/*
 * Carries one user's public profile as parsed from the server: id, nickname, professional,
 * background and avatar images, height and weight, birthday, area, tags, bio, gender, VIP level,
 * fan count, a has_favorite flag and a nested online flag. Every field is plain data with a getter
 * and setter; no member computes anything.
 */
package com.lorvito.main.bean;

/** Another user as the profile and the search list show them. */
public class VideoUserBean {
    private String id;
    private String nickname;
    private String professional;
    private String background;
    /**
     * An int flag, not a boolean, so callers compare it to a number.
     */
    private int has_favorite;
    /**
     * MemberUtil.getMemberText turns this into the level's name, returning "" for a level the
     * server config does not list.
     */
    private int viplevel;
    /**
     * A long, so large fan counts do not overflow an int.
     */
    private long fans_count;
    /**
     * Height and weight are strings; parse them before any arithmetic.
     */
    private String height;
    private String weight;
    /**
     * BirthdayToAgeUtil.BirthdayToAge reads a long as seconds since 1970; being primitive, an
     * unset value here is 0.
     */
    private long birthday;
    private String area;
    private String avatar;
    /**
     * One String; UserInfoLableEvent describes tags as comma-joined titles, but this class does no
     * splitting.
     */
    private String tags;
    private String bio;
    private int gender;
    /**
     * A nested object that stays null until set, so reach isOnline only after a null check.
     */
    private OnlineStatus online_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public int getHas_favorite() {
        return has_favorite;
    }

    public void setHas_favorite(int has_favorite) {
        this.has_favorite = has_favorite;
    }

    public int getViplevel() {
        return viplevel;
    }

    public void setViplevel(int viplevel) {
        this.viplevel = viplevel;
    }

    public long getFans_count() {
        return fans_count;
    }

    public void setFans_count(long fans_count) {
        this.fans_count = fans_count;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public OnlineStatus getOnline_status() {
        return online_status;
    }

    public void setOnline_status(OnlineStatus online_status) {
        this.online_status = online_status;
    }

    public static class OnlineStatus {
        private boolean online;

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
