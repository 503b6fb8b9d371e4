/*
 * Builds the GraphQL request for an activity history and also holds its answer. The static method
 * embeds QUERY and both ids in a JSON body, and historyValues receives the answered values of the
 * fields.
 */
package com.cyvavik.umovandroid.graphql.response;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity historical of an agent: the answered values of its fields.
 */
public class ActivityHistoricalResponseHistory {

    private static final String QUERY = "query ($agentId: Long!, $id: Long!) { history(agentId: $agentId, id: $id) "
            + "{ historyValues { sectionId itemId sectionFieldId internalValue externalValue originCustomEntityEntryValues groupFields } } }";

    private List<FieldHistoricalResponseValues> historyValues = new ArrayList<>();

    public List<FieldHistoricalResponseValues> getHistoryValues() {
        return historyValues;
    }

    /**
     * The JSON body of the GraphQL request for the history of the given id, the ids passed as variables.
     */
    public static String getGraphQLRequestString(long agentId, long historyId) {
        // The ids are written as bare JSON numbers, so agentId 7 and historyId 9 end the body with
        // {"agentId":7,"id":9}}.
        return "{\"query\":\"" + QUERY.replace("\"", "\\\"") + "\",\"variables\":{\"agentId\":" + agentId + ",\"id\":" + historyId + "}}";
    }
}
