package com.alsadex.models;

/**
 * The profile structure: users register against it and the profile entity refers to it.
 */
public class AuthStructure {

    protected String _id;

    public AuthStructure() {
    }

    public AuthStructure(String _id) {
        this._id = _id;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
