/*
 * Carries the outcome of a query: a success flag, a message and a list of result rows. Two results
 * can be merged into one, and the getters replace a null message or list with an empty one.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataResult<Model> implements Serializable {
    private boolean ok = true;
    private String message = "";
    private List<Model> queryResult;

    /**
     * Both arguments must be non-null. The merge is ok only if both inputs are ok. Messages are
     * joined with a newline only when both are non-empty, so "a" and "" give "a". Rows of r1 come
     * before rows of r2 in a new list.
     */
    public DataResult(DataResult<Model> r1, DataResult<Model> r2) {
        this.ok = r1.isOk() && r2.isOk();

        StringBuilder str = new StringBuilder();
        str.append(r1.getMessage());
        if ( r1.getMessage().length() > 0 && r2.getMessage().length() > 0 ) str.append('\n');
        str.append(r2.getMessage());

        this.message = str.toString();

        queryResult = new ArrayList<>();
        queryResult.addAll( r1.getQueryResult() );
        queryResult.addAll( r2.getQueryResult() );
    }

    public DataResult(boolean ok, String message, List<Model> queryResult) {
        this.ok = ok;
        this.message = message;
        this.queryResult = queryResult;
    }

    public Model getFirstElementFromQueryResult() {
        // Returns null both when there are no rows and when the list was never set.
        if ( this.queryResult == null || this.queryResult.isEmpty() ) return null;
        return this.queryResult.get(0);
    }

    public String getMessage() {
        return this.message == null ? "" : this.message;
    }

    public List<Model> getQueryResult() {
        // The list is created lazily and stored in the field, so callers never get null and later
        // additions to it are kept.
        if ( queryResult == null ) {
            queryResult = new ArrayList<>();
        }
        return queryResult;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isOkAndNotEmpty() {
        // Calling getQueryResult here means a null list counts as empty instead of failing.
        return ok && !getQueryResult().isEmpty();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
