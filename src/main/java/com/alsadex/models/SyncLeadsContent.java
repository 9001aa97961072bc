/*
 * Holds the scanned contact data of a lead in two shapes: flat string fields such as last name,
 * first name, phone and email, or a single name with typed lists of addresses, phone numbers and
 * mails. The list adders and setters also accept packed strings. Entries are split on one control
 * character and each entry's two parts on another, and each pair becomes a SyncLeadsTypeData.
 * String setters turn null or empty input into "", and the NON_EMPTY rule makes Jackson leave such
 * empty strings and empty lists out of the written JSON.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncLeadsContent {
    /**
     * Splits one entry into its two parts; addAddress(String) shows the split rule.
     */
    private final String typeDataSeparator = String.valueOf((char) 0x1e);
    /**
     * Separates entries inside a packed list string, as read by the String overloads of
     * setAddresses, setTels and setMails.
     */
    private final String arrayFieldsSeparator = String.valueOf((char) 0x1d);

    /**
     * Unlike the fields below, this one has no NON_EMPTY rule that would let Jackson skip it when
     * empty.
     */
    @SerializedName("date_scan")
    public String date_scan;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("lastname")
    public String lastname;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("firstname")
    public String firstname;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("function")
    public String function;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("company")
    public String company;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("country")
    public String country;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("phone")
    public String phone;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("email")
    public String email;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("region")
    public String region;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("sign")
    public String sign;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("store_code")
    public String store_code;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("name")
    public String name;
    /**
     * The three lists start empty so the add methods can append right away. Their Gson names match
     * the Jackson keys address, tel and mail.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("address")
    @SerializedName("address")
    public List<SyncLeadsTypeData> addresses = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("tel")
    @SerializedName("tel")
    public List<SyncLeadsTypeData> tels = new ArrayList<>();
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("mail")
    @SerializedName("mail")
    public List<SyncLeadsTypeData> mails = new ArrayList<>();

    /**
     * Builds the flat form; the three lists keep their empty initial values.
     */
    public SyncLeadsContent(String date_scan, String lastname, String firstname, String function, String company, String country, String phone, String email, String region, String sign, String store_code) {
        this.date_scan = date_scan;
        this.lastname = lastname;
        this.firstname = firstname;
        this.function = function;
        this.company = company;
        this.country = country;
        this.phone = phone;
        this.email = email;
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
    }

    /**
     * Builds the list form. The lists passed in are stored by reference, so a null argument
     * replaces the empty default.
     */
    public SyncLeadsContent(String date_scan, String name, String function, String company, List<SyncLeadsTypeData> addresses, List<SyncLeadsTypeData> tels, List<SyncLeadsTypeData> mails) {
        this.date_scan = date_scan;
        this.name = name;
        this.function = function;
        this.company = company;
        this.addresses = addresses;
        this.tels = tels;
        this.mails = mails;
    }

    public SyncLeadsContent() {
    }

    public String getDate_scan() {
        return date_scan;
    }

    /**
     * Checks only for null. An empty string already equals the fallback, so the result matches the
     * other setters.
     */
    public void setDate_scan(String date_scan) {
        if (date_scan != null) {
            this.date_scan = date_scan;
        } else {
            this.date_scan = "";
        }
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        if (!TextUtils.isEmpty(lastname)) {
            this.lastname = lastname;
        } else {
            this.lastname = "";
        }
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        if (!TextUtils.isEmpty(firstname)) {
            this.firstname = firstname;
        } else {
            this.firstname = "";
        }
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        if (!TextUtils.isEmpty(function)) {
            this.function = function;
        } else {
            this.function = "";
        }
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        if (!TextUtils.isEmpty(company)) {
            this.company = company;
        } else {
            this.company = "";
        }
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        if (!TextUtils.isEmpty(country)) {
            this.country = country;
        } else {
            this.country = "";
        }
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            this.phone = phone;
        } else {
            this.phone = "";
        }
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            this.email = email;
        } else {
            this.email = "";
        }
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        if (!TextUtils.isEmpty(region)) {
            this.region = region;
        } else {
            this.region = "";
        }
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            this.sign = sign;
        } else {
            this.sign = "";
        }
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        if (!TextUtils.isEmpty(store_code)) {
            this.store_code = store_code;
        } else {
            this.store_code = "";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            this.name = name;
        } else {
            this.name = "";
        }
    }

    public List<SyncLeadsTypeData> getAddresses() {
        return addresses;
    }

    //region ADDRESS
    public void addAddress(SyncLeadsTypeData typeData) {
        // Skips null, so this method never adds a null entry.
        if (typeData != null) {
            this.addresses.add(typeData);
        }
    }
    /**
     * Splits with limit -1 so a trailing empty part is kept. For example, "x" followed by the part
     * separator gives parts "x" and "", passed to SyncLeadsTypeData in that order. The input must
     * contain the part separator, and any parts after the second are dropped.
     */
    public void addAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            String[] data = address.split(typeDataSeparator, -1);
            this.addresses.add(new SyncLeadsTypeData(data[0], data[1]));
        }
    }

    /**
     * Stores the caller's list itself, so the caller's later edits show up here; null resets the
     * field to a fresh empty list.
     */
    public void setAddresses(ArrayList<SyncLeadsTypeData> addresses) {
        if (addresses != null) {
            this.addresses = addresses;
        } else {
            this.addresses = new ArrayList<>();
        }
    }

    /**
     * Rebuilds the list from scratch, discarding previous entries, but null or empty input leaves
     * the current list untouched rather than clearing it. Entries are split without a limit, so
     * trailing empty entries vanish: two entries followed by two extra entry separators still give
     * two entries. Each entry must contain the part separator.
     */
    public void setAddresses(String addresses) {
        if (!TextUtils.isEmpty(addresses)) {
            this.addresses = new ArrayList<>();
            String[] addressesData = addresses.split(arrayFieldsSeparator);
            for (int i = 0; i < addressesData.length; i++) {
                String[] address = addressesData[i].split(typeDataSeparator, -1);
                this.addresses.add(new SyncLeadsTypeData(address[0], address[1]));
            }
        }
    }
    //endregion

    public List<SyncLeadsTypeData> getTels() {
        return tels;
    }

    //region TEL
    public void addTel(SyncLeadsTypeData typeData) {
        // Skips null, as addAddress does.
        if (typeData != null) {
            this.tels.add(typeData);
        }
    }
    /**
     * Parsed like addAddress(String): a trailing empty part is kept, and parts beyond the second
     * are dropped.
     */
    public void addTel(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            String[] data = tel.split(typeDataSeparator, -1);
            this.tels.add(new SyncLeadsTypeData(data[0], data[1]));
        }
    }
    /**
     * Stores the given list by reference; null becomes a fresh empty list.
     */
    public void setTels(ArrayList<SyncLeadsTypeData> tels) {
        if (tels != null) {
            this.tels = tels;
        } else {
            this.tels = new ArrayList<>();
        }
    }

    /**
     * Replaces the whole phone list only for non-empty input, with the same entry and part
     * splitting as setAddresses(String).
     */
    public void setTels(String tels) {
        if (!TextUtils.isEmpty(tels)) {
            this.tels = new ArrayList<>();
            String[] telsData = tels.split(arrayFieldsSeparator);
            for (int i = 0; i < telsData.length; i++) {
                String[] tel = telsData[i].split(typeDataSeparator, -1);
                this.tels.add(new SyncLeadsTypeData(tel[0], tel[1]));
            }
        }
    }
    //endregion


    public List<SyncLeadsTypeData> getMails() {
        return mails;
    }

    //region MAIL
    public void addMail(SyncLeadsTypeData typeData) {
        // Skips null, as addAddress does.
        if (typeData != null) {
            this.mails.add(typeData);
        }
    }
    /**
     * Parsed like addAddress(String); the input must contain the part separator.
     */
    public void addMail(String mail) {
        if (!TextUtils.isEmpty(mail)) {
            String[] data = mail.split(typeDataSeparator, -1);
            this.mails.add(new SyncLeadsTypeData(data[0], data[1]));
        }
    }

    /**
     * Stores the given list by reference; null becomes a fresh empty list.
     */
    public void setMails(ArrayList<SyncLeadsTypeData> mails) {
        if (mails != null) {
            this.mails = mails;
        } else {
            this.mails = new ArrayList<>();
        }
    }

    /**
     * Replaces the mail list only for non-empty input, dropping trailing empty entries as
     * setAddresses(String) does.
     */
    public void setMails(String mails) {
        if (!TextUtils.isEmpty(mails)) {
            this.mails = new ArrayList<>();
            String[] mailsData = mails.split(arrayFieldsSeparator);
            for (int i = 0; i < mailsData.length; i++) {
                String[] mail = mailsData[i].split(typeDataSeparator, -1);
                this.mails.add(new SyncLeadsTypeData(mail[0], mail[1]));
            }
        }
    }
    //endregion
}
