/*
 * Carries one team member's values through plain getters and setters, with no checks or
 * conversions, so each value reads back exactly as set.
 */
package com.galsato.myassistant.model;

/**
 * One team member as read from team_member_table.
 */
public class UserDataModel {

    /**
     * The row's id; it stays 0 until set.
     */
    private int userId;
    /**
     * The picture's bytes; the setter keeps the array it is given and the getter returns that same
     * array.
     */
    private byte[] userImage;
    /**
     * Birthday, phone and address parts are all text; their format is left to the code that sets
     * and reads them, and each is null until set.
     */
    private String fullName, birthday, gender, email, countryCode, mobileNo, address, state, city;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public byte[] getUserImage() {
        return userImage;
    }

    public void setUserImage(byte[] userImage) {
        this.userImage = userImage;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
