/*
 * Builds one record field by field in a StringBuilder and appends '^' only when it is turned into
 * a string. Plain fields go out as toString. Text fields are escaped first and URL-encoded second,
 * so the escape codes are themselves percent-encoded.
 */
package com.cyvavik.umovandroid.sync.historical;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One record of a sync section: its fields joined by '|' and closed by '^', for example
 * "12|0|texto^". The protocol characters ('|', '^', '*', '=' and the escape '%') inside a value
 * are escaped as %7C, %5E, %2A, %3D and %25, and the value is then URL-encoded (ISO-8859-1, the
 * sync encoding; UTF-8 for JSON values).
 */
public class HistoricalRecord {

    public static final char FIELD_SEPARATOR = '|';
    public static final char RECORD_END = '^';

    private final StringBuilder fields = new StringBuilder();
    /**
     * True until the first field is added, so the separator precedes every field but the first; a
     * record with no fields prints as just "^".
     */
    private boolean empty = true;

    /**
     * Adds a value as it is; null goes out as an empty field.
     */
    public void addField(Object value) {
        if (!empty) {
            fields.append(FIELD_SEPARATOR);
        }
        if (value != null) {
            fields.append(value);
        }
        empty = false;
    }

    public void addFieldWithEscapeOfProtocolCharactersAndUrlEncode(String value) {
        addField(doProtocolCharactersEscapeAndUrlEncode(value, true, true));
    }

    public void addFieldWithEscapeOfProtocolCharactersAndUrlEncodeForJson(String value) {
        addField(urlEncode(escapeProtocolCharacters(value), "UTF-8"));
    }

    /**
     * Example: "a|b" becomes "a%7Cb" after escaping and "a%257Cb" after URL encoding; null stays
     * null and so becomes an empty field.
     */
    public String doProtocolCharactersEscapeAndUrlEncode(String value, boolean escapeProtocolCharacters, boolean urlEncode) {
        String result = escapeProtocolCharacters ? escapeProtocolCharacters(value) : value;
        return urlEncode ? urlEncode(result, "ISO-8859-1") : result;
    }

    private static String escapeProtocolCharacters(String value) {
        if (value == null) {
            return null;
        }
        // '%' is replaced first; done later, it would re-escape the codes just added and turn
        // "%7C" into "%257C".
        return value.replace("%", "%25").replace("|", "%7C").replace("^", "%5E").replace("*", "%2A").replace("=", "%3D");
    }

    private static String urlEncode(String value, String encoding) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return fields.toString() + RECORD_END;
    }
}
