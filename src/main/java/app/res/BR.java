/*
 * Repeats four ids of BindingVariables under a second class name; each field copies its value, so
 * the two classes always agree.
 */
package app.res;

/**
 * The variable ids that two of the kit's bindings read under this name: the same ids as
 * BindingVariables.
 */
public final class BR {
    public static final int channel = BindingVariables.channel;
    public static final int handler = BindingVariables.handler;
    public static final int messageData = BindingVariables.messageData;
    public static final int user = BindingVariables.user;
}
