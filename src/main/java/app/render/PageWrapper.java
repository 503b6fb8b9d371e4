/*
 * Brackets the superclass V0 with prepareLayout and finishLayout on a FlowRenderer t; when t is
 * anything else, V0 does nothing.
 */
package app.render;

import z8.w_2;

public class PageWrapper extends t9.b_2 {

    public PageWrapper(w_2 session,
                       x8.d_2 size, boolean convert) {
        super(session, size, convert);
    }

    @Override
    public void V0() {
        if (t instanceof FlowRenderer) {
            ((FlowRenderer) t).prepareLayout();
            super.V0();
            ((FlowRenderer) t).finishLayout();
        }
    }

}
