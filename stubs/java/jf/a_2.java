// Stands in for Fotoapparat's io.fotoapparat.capability.Capabilities (the flash modes the app reads).
package jf;

import java.util.Set;

import xf.b_2;

public class a_2 {
    private final Set<b_2> flashModes;

    public a_2(Set<b_2> flashModes) {
        this.flashModes = flashModes;
    }

    /** getFlashModes() */
    public Set<b_2> c() {
        return flashModes;
    }
}
