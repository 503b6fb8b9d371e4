/*
 * Carries a fixed name and value, and passes the next status and UNCONFIRMABLE to the f6.c_2
 * superclass.
 */
package app.status;

import f6.g_2;

public class KeyedStatus extends f6.c_2 {

    private final String name;
    private final String value;

    public KeyedStatus(g_2 next, String name, String value) {
        super(next, ConfirmationMode.UNCONFIRMABLE);
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
