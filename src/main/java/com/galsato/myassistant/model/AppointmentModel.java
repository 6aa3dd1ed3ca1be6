/*
 * Carries one appointment's values between the database code and the screens through plain getters
 * and setters, with no checks or conversions: each value reads back exactly as it was set.
 */
package com.galsato.myassistant.model;

/**
 * One appointment as read from my_appointment_table.
 */
public class AppointmentModel {

    /**
     * The row's id; it stays 0 until set.
     */
    private int appointmentId;
    /**
     * Dates and times, including the notification time, are kept as text, so their format and any
     * parsing are left to the code that sets and reads them; each field is null until set.
     */
    private String customerName, countryCode, mobileNumber, address, appointmentDate, appointmentTime, workType, notificationTime;

    public int getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(int appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }
}
