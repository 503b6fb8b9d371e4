// Stands in for Fotoapparat's io.fotoapparat.configuration.UpdateConfiguration (only the flash is updated by the app).
package nf;

import kotlin.jvm.functions.Function1;

public class c_2 {
    public final Function1<Iterable<String>, String> flash;

    private c_2(Function1<Iterable<String>, String> flash) {
        this.flash = flash;
    }

    /** builder() */
    public static Builder i() {
        return new Builder();
    }

    public static class Builder {
        private Function1<Iterable<String>, String> flash;

        /** flash(selector) */
        public Builder b(Function1<Iterable<String>, String> selector) {
            flash = selector;
            return this;
        }

        /** build() */
        public c_2 a() {
            return new c_2(flash);
        }
    }
}
