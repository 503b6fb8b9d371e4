/*
 * Checks two parsers: the extraction manager reading the online-query text, and the GraphQL
 * historical request and the mapping of its answer. The first test feeds one response holding two
 * lines separated by '^' with fields separated by '|': a three-field line keeps no task ids, while
 * a longer line gives the URL plus the task id, token and activity task id. The second builds the
 * request JSON for agent 3 and id 41, then maps a sample answer onto the nested wrapper with
 * JsonMapper.
 */
package com.cyvavik.umovandroid.graphql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseHistory;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseWrapper;
import com.cyvavik.umovandroid.graphql.response.FieldHistoricalResponseValues;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

import json.JsonMapper;

public class OnlineQueryAndHistoricalAnswerTest {

    @Test
    public void analyticalQueryLinesKeepTheirTaskIdsAndPlainLinesStillParse() {
        // The first line has fields 31, 7 and a description; the second adds a URL and three more
        // fields after its description.
        ResultTypeOnlineQuery result = new ExtractionManager(null, false).extractDataOnlineQuery(
                "CONSULTALISTA=31|7|Tarefa 7 - Visita|^31|8|Análise|http://127.0.0.1/share/8|12|tok8|5^*");

        List<ListItemOnlineQuery> items = result.getItems();
        assertEquals(2, items.size());
        // A short line leaves the task id null, and toString gives its description field.
        assertNull(items.get(0).getTaskInternalId());
        assertEquals("Tarefa 7 - Visita", items.get(0).toString());
        assertEquals("http://127.0.0.1/share/8", items.get(1).getUrlForGetAndShareData());
        // Fields 12, tok8 and 5 are joined with '/' so one assertion checks all three.
        assertEquals("12/tok8/5", items.get(1).getTaskInternalId() + "/" + items.get(1).getTaskToken() + "/"
                + items.get(1).getActivityTaskInternalId());
    }

    @Test
    public void historicalRequestCarriesTheIdsAndTheAnswerMapsOntoTheFieldValues() {
        // The request string is parsed as JSON to read the variables object it carries.
        JsonObject request = JsonParser.parseString(ActivityHistoricalResponseHistory.getGraphQLRequestString(3, 41)).getAsJsonObject();
        // The second argument, 41, becomes variables.id and the first, 3, variables.agentId.
        assertEquals(41, request.getAsJsonObject("variables").get("id").getAsLong());
        assertEquals(3, request.getAsJsonObject("variables").get("agentId").getAsLong());

        // The values keep their trailing commas, and the mapping must pass "A,B," through
        // unchanged.
        ActivityHistoricalResponseWrapper wrapper = new JsonMapper().fromJson(
                "{\"data\":{\"history\":{\"historyValues\":[{\"sectionId\":2,\"itemId\":9,\"sectionFieldId\":15,"
                        + "\"internalValue\":\"1,2,\",\"externalValue\":\"A,B,\",\"originCustomEntityEntryValues\":\"\",\"groupFields\":4}]}}}",
                ActivityHistoricalResponseWrapper.class);

        FieldHistoricalResponseValues value = wrapper.getData().getHistory().getHistoryValues().get(0);
        assertEquals(15, value.getSectionFieldId());
        assertEquals(9, value.getItemId());
        assertEquals("A,B,", value.getExternalValue());
        assertEquals(4, value.getGroupFields());
    }
}
