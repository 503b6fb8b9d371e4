/*
 * Holds the GraphQL data object; history stays null until it is filled from the answer.
 */
package com.cyvavik.umovandroid.graphql.response;

/**
 * The "data" object of the GraphQL answer, holding the queried history.
 */
public class ActivityHistoricalResponseData {

    private ActivityHistoricalResponseHistory history;

    public ActivityHistoricalResponseHistory getHistory() {
        return history;
    }
}
