// Stand-in for the Fenvilix push SDK's payload helpers (not served by any registry).
package br.com.fenvilix;

import android.os.Bundle;

public final class FenvilixHitUtils {

    private FenvilixHitUtils() {
    }

    public static final class Fields {
        public static final String PUSH_ID = "br.com.fenvilix.PUSH_ID";
        public static final String ALIAS = "br.com.fenvilix.ALIAS";
    }

    public static final class Action {
        public static final String REDIRECTED = "REDIRECTED";
    }

    /** The value of a field of the push payload, empty when absent. */
    public static String getValueFromPayload(String field, Bundle payload) {
        if (payload == null)
            return "";
        String value = payload.getString(field);
        return value == null ? "" : value;
    }
}
