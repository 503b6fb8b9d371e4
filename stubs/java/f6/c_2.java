// Stands in for the bundled library's status base class (obfuscated f6.c_2), extended by app.status.
package f6;

import app.status.ConfirmationMode;

public class c_2 implements g_2 {

    private final l6.b_2 target;
    private final g_2 next;
    private final ConfirmationMode confirmationMode;

    public c_2(g_2 next, ConfirmationMode confirmationMode) {
        this(next == null ? null : next.h(), next, confirmationMode);
    }

    public c_2(l6.b_2 target, g_2 next, ConfirmationMode confirmationMode) {
        this.target = target;
        this.next = next;
        this.confirmationMode = confirmationMode;
    }

    @Override
    public l6.b_2 h() {
        return target;
    }

    @Override
    public g_2 i() {
        return next;
    }
}
