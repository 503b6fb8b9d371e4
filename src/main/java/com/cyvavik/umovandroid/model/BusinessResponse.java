/*
 * Has no setters, so its fields are set only by whatever builds it, such as a JSON reader;
 * processResult is null when never filled, so check it before iterating.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

/**
 * The business JSON services' answer: the call's code (200 when processed) and one result per
 * record sent.
 */
public class BusinessResponse {

    private int code;
    private List<BusinessResponseProcessResult> processResult;

    public int getCode() {
        return code;
    }

    public List<BusinessResponseProcessResult> getProcessResult() {
        return processResult;
    }
}
