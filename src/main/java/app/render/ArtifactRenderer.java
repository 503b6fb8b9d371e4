/*
 * Handles events passed to a(): only u8.d_2 events go on, and the page they carry plus an integer
 * key computed from the event select a Slot. For a known slot, processPage gets the renderer and
 * area from the FlowRenderer's page flow, and drawSides draws the slot's two property-map parts as
 * artifacts. The renderer field is shared state. It is set before drawing and cleared after, so
 * drawArtifact builds its own c9.d_2 only when called outside that window.
 */
package app.render;

import ba.p0_2;

import java.util.HashMap;
import java.util.Map;

import z8.m0_2;

/**
 * Draws artifact decorations on a page when a page event arrives.
 */
class ArtifactRenderer implements u8.c_2 {

    private c9.d_2 renderer;

    private final FlowRenderer document;

    /**
     * A key with no slot leaves the page untouched.
     */
    private final Map<Integer,Slot> slotsByKey;

    public ArtifactRenderer(FlowRenderer document, Map<Integer,Slot> slotsByKey) {
        this.document = document;
        this.slotsByKey = slotsByKey;
    }

    @Override
    public void a(u8.a_2 dotGetAttribute) {
        if (!(dotGetAttribute instanceof u8.d_2)) {
            return;
        }

        u8.d_2 generateEvent = (u8.d_2) dotGetAttribute;
        m0_2 page = generateEvent.c();
        int key = generateEvent.b().s0(page);
        processPage(page, key);
    }

    void processPage(m0_2 page, int key) {
        Slot slot = slotsByKey.get(key);
        if (slot != null) {

            PageFlow flow = document.getPageFlow(key);
            renderer = flow.getRenderer(page);

            drawSides(page, flow.getArea(), slot.parts, key);

            renderer = null;
        }
    }

    /**
     * Returns 0 when part 0 has a non-null value for key 6 or 90, otherwise 1 when part 1 does,
     * otherwise -1. The chosen part's two values, even if one is null, are drawn once here with
     * those keys enabled.
     */
    private int pickSide(m0_2 page, float[] where, PropertyMap[] props, int key) {
        int result = 0;
        if (props[0] == null || (props[0].X(6) == null && props[0].X(90) == null)) {
            result = 1;
            if (props[1] == null || (props[1].X(6) == null && props[1].X(90) == null)) {
                result = -1;
            }
        }

        if (result != -1) {
            HashMap<Integer,Object> props2 = new HashMap<Integer,Object>();
            props2.put(6, props[result].R(6));
            props2.put(90, props[result].R(90));

            drawArtifact(page, props2, where, true, key, false);
        }

        return result;
    }

    /**
     * Draws each non-null part in order, so props must have at least two entries. The where array
     * is changed in place: each part's four total border widths are added to it, so part 1 is
     * drawn with part 0's widths already added.
     */
    private void drawSides(m0_2 page, float[] where, PropertyMap[] props, int key) {
        int free = pickSide(page, where, props, key);

        boolean hasX0Border = false;

        for (int i = 0; i < 2; i++) {
            if (props[i] != null) {

                // G tests containsKey, so a key stored with a null value still counts here, unlike
                // the null checks in pickSide.
                if (i == 1) {
                    // are we overlapping with a box?
                    hasX0Border = props[0] != null && (props[0].G(6) || props[0].G(90));
                }

                if (props[i].hasBorder()) {
                    // Passing free != i leaves keys 6 and 90 out for the part that pickSide
                    // already drew, and keeps them for the other part.
                    drawArtifact(page, props[i].properties, where, free != i, key, hasX0Border);
                }

                float[] padding = props[i].totalBorderWidths();
                for (int j = 0; j < 4; j++) {
                    where[j] += padding[j];
                }
            }
        }
    }

    private void adjustBox(x8.f_2 box, v9.e_2 context, Span span) {
        p0_2 paddingLeft = (p0_2) context.X(46);
        p0_2 paddingRight = (p0_2) context.X(43);

        float padLeft = paddingLeft == null ? 0 : paddingLeft.d();
        float padRight = paddingRight == null ? 0 : paddingRight.d();

        u9.a_2 borderLeft = (u9.a_2) context.X(13);
        u9.a_2 borderRight = (u9.a_2) context.X(10);

        float borderWidthLeft = borderLeft == null ? 0 : borderLeft.m();
        float borderWidthRight = borderRight == null ? 0 : borderRight.m();

        p0_2 marginLeft = (p0_2) context.X(50);
        p0_2 marginRight = (p0_2) context.X(47);

        float marLeft = marginLeft == null ? 0 : marginLeft.d();
        float marRight = marginRight == null ? 0 : marginRight.d();

        float maxSize = box.s() + box.k();

        // does the current margin clobber the desired content?
        if (span.start >= box.s()) {
            box.J(span.start - marRight - borderWidthRight - padRight);
        }

        // For example, a span from 20 to 50, each of the six side values at 2, and s() at 10 give
        // 30 + 12 + 10 = 52. This is applied through F only when it does not exceed maxSize, which
        // was taken before J ran.
        float totalSize = (span.end - span.start) + marLeft + marRight + borderWidthLeft + borderWidthRight + padLeft + padRight + box.s();
        if (totalSize <= maxSize) {
            box.F(totalSize - box.s());
        }
    }

    private void drawArtifact(m0_2 page, Map<Integer,Object> props, float[] where, boolean x0Border, int key, boolean clearBorder) {
        v9.e_2 context = new v9.e_2().i1(true);
        for (Map.Entry<Integer,Object> entry : props.entrySet()) {
            // Keys 6 and 90 are copied only when x0Border is true; every other key is always
            // copied.
            if ((entry.getKey() != 6 && entry.getKey() != 90) || x0Border) {
                context.o(entry.getKey(), entry.getValue());
            }
        }
        context.K().r("Artifact");

        x8.f_2 box = new x8.f_2(page.R()).a(where[0], where[1], where[2], where[3], false);

        if (clearBorder) {
            // When clearBorder is set but the slot has no span, nothing is drawn.
            if (slotsByKey.get(key).span == null) {
                return;
            }
            adjustBox(box, context, slotsByKey.get(key).span);
        }

        if (renderer == null) {
            renderer = new c9.d_2(page.X(), page.N(), page.F());
        }

        t9.a_2 artifact = new t9.a_2(renderer, box);
        artifact.O0(page);
        artifact.F0(context);
        artifact.close();
    }

    static class Slot {

        Span span;
        PropertyMap[] parts;

        public Slot(PropertyMap[] parts) {
            this.parts = parts;
        }
    }

    static class Span {
        float start;
        float end;

        public Span(float start, float end) {
            this.start = start;
            this.end = end;
        }
    };


}
