package com.prinono.base.xnet.bean;

import java.io.Serializable;

/**
 * Holds a user's profile: uid, phone, nickname, avatar, signature, sex, birthday, occupation,
 * city, ituyiNum and created_time, all stored as Strings.
 */
public class User implements Serializable {
    private String uid;
    /**
     * phone is the only field with a setter, so it is the only value callers can change; the rest
     * stay as created.
     */
    private String phone;
    private String nickname;
    private String avatar;
    private String signature;
    /**
     * sex and birthday are kept as Strings, so no format or range is enforced here.
     */
    private String sex;
    private String birthday;
    private String occupation;
    private String city;
    private String ituyiNum;
    private String created_time;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getCity() {
        return city;
    }

    public String getItuyiNum() {
        return ituyiNum;
    }

    public String getCreated_time() {
        return created_time;
    }
}
