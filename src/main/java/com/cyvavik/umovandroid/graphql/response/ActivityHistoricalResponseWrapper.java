package com.cyvavik.umovandroid.graphql.response;

/**
 * The GraphQL answer to the activity historical query: {"data": {...}}.
 */
public class ActivityHistoricalResponseWrapper {

    private ActivityHistoricalResponseData data;

    public ActivityHistoricalResponseData getData() {
        return data;
    }
}
