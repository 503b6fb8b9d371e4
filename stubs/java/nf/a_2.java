// Stands in for Fotoapparat's io.fotoapparat.configuration.CameraConfiguration and its builder.
package nf;

import kotlin.jvm.functions.Function1;

public class a_2 {
    public final Function1<Iterable<String>, String> flash;
    public final Function1<Iterable<String>, String> focusMode;
    public final Function1<Iterable<String>, String> photoResolution;
    public final Function1<Iterable<String>, String> previewFpsRange;

    private a_2(Builder builder) {
        flash = builder.flash;
        focusMode = builder.focusMode;
        photoResolution = builder.photoResolution;
        previewFpsRange = builder.previewFpsRange;
    }

    /** builder() */
    public static Builder i() {
        return new Builder();
    }

    public static class Builder {
        private Function1<Iterable<String>, String> flash = lg.d_2.a();
        /**
         * The default here is fixed focus only, whereas Fotoapparat's default configuration tries
         * continuous picture focus, then autofocus, then fixed.
         */
        private Function1<Iterable<String>, String> focusMode = lg.e_2.c();
        private Function1<Iterable<String>, String> photoResolution = lg.i_2.a();
        private Function1<Iterable<String>, String> previewFpsRange = lg.k_2.a();

        /** flash(selector) */
        public Builder b(Function1<Iterable<String>, String> selector) {
            flash = selector;
            return this;
        }

        /** focusMode(selector) */
        public Builder c(Function1<Iterable<String>, String> selector) {
            focusMode = selector;
            return this;
        }

        /** photoResolution(selector) */
        public Builder d(Function1<Iterable<String>, String> selector) {
            photoResolution = selector;
            return this;
        }

        /** previewFpsRange(selector) */
        public Builder e(Function1<Iterable<String>, String> selector) {
            previewFpsRange = selector;
            return this;
        }

        /** build() */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
