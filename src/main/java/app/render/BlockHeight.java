/*
 * Resolves a block's height, min-height and max-height from the style's string values through the
 * inherited resolveLength. A set, non-auto height is used directly. Otherwise a layout is run
 * through pageContext at the given width with a height of 1000000, and its result height becomes
 * both resolvedHeight and resolvedMinHeight unless the result's f() is 3.
 */
package app.render;

import ca.z_2;

class BlockHeight extends HeightBounds {

    BlockHeight(ia.c_2 currentStyle, float width, float reference, z_2 pageContext, float growthLimit) {

        String indicatedHeight = (String) currentStyle.d().get("height");

        if (indicatedHeight != null && !"auto".equals(indicatedHeight)) {

            height = resolveLength(currentStyle, indicatedHeight, reference, growthLimit);
        }

        minHeight = resolveMinHeight(currentStyle, reference, growthLimit);
        maxHeight = resolveMaxHeight(currentStyle, reference, growthLimit);

        if (!isAuto()) {
            resolvedHeight = height;
        }
        else {
            // calculate automatic height...
            y9.a_2 layoutContext =
                    new y9.a_2(1, new x8.f_2(0.0f, 0.0f, width, 1000000f));

            y9.c_2 lines
                = pageContext.Q(new y9.b_2(layoutContext));

            if (lines.f() != 3) {
                resolvedHeight = resolvedMinHeight = lines.c().b().k();
            }
        }
    }

    private float resolveMaxHeight(ia.c_2 style, float reference, float growthLimit) {
        String prop = (String) style.d().get("max-height");

        if (prop == null) {
            return Float.MAX_VALUE;
        }

        float value = resolveLength(style, prop, reference, growthLimit);

        // A max-height that resolves to zero, including one that resolveLength cannot parse, means
        // there is no upper limit.
        if (value == 0.0f) {
            return Float.MAX_VALUE;
        }

        return value;
    }

    private float resolveMinHeight(ia.c_2 style, float reference, float growthLimit) {
        String prop = (String) style.d().get("min-height");

        if (prop == null) {
            return 0.0f;
        }
        else {
            return resolveLength(style, prop, reference, growthLimit);
        }
    }

}
