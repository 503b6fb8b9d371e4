/*
 * Getters only, like BusinessResponse; one entry of its processResult list, where success and code
 * are read together and id ties the result back to the record sent.
 */
package com.cyvavik.umovandroid.model;

/**
 * The business services' result for one record: its key ("<id>_<id>"), whether it was processed,
 * and its code (422 when it can't be processed).
 */
public class BusinessResponseProcessResult {

    private String id;
    private boolean success;
    private int code;

    public String getId() {
        return id;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }
}
