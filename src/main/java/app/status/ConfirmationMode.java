/*
 * Modes passed to the f6.c_2 superclass; both statuses here pass UNCONFIRMABLE.
 */
package app.status;

public enum ConfirmationMode {

    ON_DEMAND,
    ON_CLOSE,
    UNCONFIRMABLE,
}
