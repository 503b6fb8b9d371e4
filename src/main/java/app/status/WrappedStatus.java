/*
 * Wraps a root-cause status, taking its target from rootCause.h() when no target is given.
 */
package app.status;

import f6.g_2;

/**
 * Status that wraps another status; {@link #getRootStatus()} unwraps nested wrappers.
 */
public class WrappedStatus extends f6.c_2 {

    public WrappedStatus(l6.b_2 target, g_2 rootCause) {
        super(target, rootCause, ConfirmationMode.UNCONFIRMABLE);
    }

    public WrappedStatus(g_2 rootCause) {
        this(rootCause.h(), rootCause);
    }

    /**
     * The recursion stops at the first i() result that is not a WrappedStatus, and that result may
     * be null.
     */
    public g_2 getRootStatus() {
        g_2 next = i();
        if (next instanceof WrappedStatus) {
            return ((WrappedStatus) next).getRootStatus();
        }

        return next;
    }

}
