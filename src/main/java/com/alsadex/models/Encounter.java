/*
 * Plain holder for a contact met at the event: row id, event id, scanned badge, meeting date, and
 * the contact's names, function, company, address, phone and mail. Every field is nullable.
 * LeadsEncounter extends it and passes its first eleven constructor arguments through in this same
 * order.
 */
package com.alsadex.models;

import java.util.Date;

/**
 * A met contact of the event. A badge is stored once.
 */
public class Encounter {

    protected Long id;
    /**
     * The event id is stored apart from the row id, so an encounter row records which event it
     * belongs to.
     */
    protected Long evt_id;
    protected String badge;
    /**
     * java.util.Date is mutable and is held by reference: getDate and setDate share the caller's
     * instance, so changing that object changes this encounter.
     */
    protected Date date;
    protected String firstname;
    protected String lastname;
    protected String function;
    protected String company;
    protected String address;
    protected String phone;
    protected String mail;

    public Encounter() {
    }

    /**
     * The arguments follow the field order. Swapping two adjacent Strings, such as firstname and
     * lastname, still compiles but stores each value in the wrong field.
     */
    public Encounter(Long id, Long evt_id, String badge, Date date, String firstname, String lastname, String function, String company, String address, String phone, String mail) {
        this.id = id;
        this.evt_id = evt_id;
        this.badge = badge;
        this.date = date;
        this.firstname = firstname;
        this.lastname = lastname;
        this.function = function;
        this.company = company;
        this.address = address;
        this.phone = phone;
        this.mail = mail;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
}
