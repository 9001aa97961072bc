/*
 * Adds lead columns to a contact, plus three helpers. getName builds a display name from the
 * non-empty name parts. getComments returns the five comment columns as a list of five strings,
 * and setComments writes a list back into them. Passing getComments' result to setComments stores
 * "" where null was, so a round trip turns unwritten comments into empty ones.
 */
package com.alsadex.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * A lead of the event: the Encounter columns plus the region, sign, store code and five comments.
 */
public class LeadsEncounter extends Encounter {

    protected String region;
    protected String sign;
    protected String store_code;
    protected String comment1;
    protected String comment2;
    protected String comment3;
    protected String comment4;
    protected String comment5;

    public LeadsEncounter() {
    }

    public LeadsEncounter(Long id, Long evt_id, String badge, Date date, String firstname, String lastname, String function, String company, String address, String phone, String mail, String region, String sign, String store_code, String comment1, String comment2, String comment3, String comment4, String comment5) {
        // The first eleven arguments go to Encounter in its own order; the eight lead columns
        // follow.
        super(id, evt_id, badge, date, firstname, lastname, function, company, address, phone, mail);
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.comment3 = comment3;
        this.comment4 = comment4;
        this.comment5 = comment5;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getComment3() {
        return comment3;
    }

    public void setComment3(String comment3) {
        this.comment3 = comment3;
    }

    public String getComment4() {
        return comment4;
    }

    public void setComment4(String comment4) {
        this.comment4 = comment4;
    }

    public String getComment5() {
        return comment5;
    }

    public void setComment5(String comment5) {
        this.comment5 = comment5;
    }

    /** First and last name joined by a space; a vCard name stored as first name reads back whole. */
    public String getName() {
        // Null or empty parts are skipped, so no stray space appears: ("Ann", null) gives "Ann",
        // ("Ann", "Lee") gives "Ann Lee", and two empty parts give "".
        return TextUtils.join(" ", nonEmpty(firstname, lastname));
    }

    /** The five comments, an unwritten one as "". */
    public ArrayList<String> getComments() {
        // The list always has five entries in column order, so index i holds comment i+1.
        ArrayList<String> comments = new ArrayList<>();
        for (String comment : Arrays.asList(comment1, comment2, comment3, comment4, comment5)) {
            comments.add(comment != null ? comment : "");
        }
        return comments;
    }

    /** Fills the five comment columns in order; missing entries clear the rest. */
    public void setComments(ArrayList<String> comments) {
        String[] values = new String[5];
        // Entries past the fifth are ignored, and a null or short list leaves the later slots
        // null. Example: ["a", "b"] sets comment1 to "a", comment2 to "b", and comments 3 to 5 to
        // null.
        for (int i = 0; comments != null && i < Math.min(5, comments.size()); i++) {
            values[i] = comments.get(i);
        }
        // All five columns are assigned every time, so no earlier value survives a call.
        comment1 = values[0];
        comment2 = values[1];
        comment3 = values[2];
        comment4 = values[3];
        comment5 = values[4];
    }

    /**
     * Keeps the argument order. TextUtils.isEmpty treats null and "" alike, but a value made only
     * of spaces is kept.
     */
    private static List<String> nonEmpty(String... values) {
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                result.add(value);
            }
        }
        return result;
    }
}
