/*
 * Shared height fields for subclasses, where a height of -1 marks an auto height.
 */
package app.render;

import ba.p0_2;

abstract class HeightBounds {

    float height = -1.0f;
    float minHeight = 0.0f;
    float resolvedMinHeight = 0.0f;
    float maxHeight = Float.MAX_VALUE;
    float resolvedHeight = Float.MAX_VALUE;

    boolean isAuto() {
        return height == -1.0f;
    }

    float resolveLength(ia.c_2 style, String prop, float reference, float growthLimit) {
        p0_2 value = ua.b_2
                .o(prop, ua.b_2.d((String) style.d().get("font-size")), 0.0f);

        if (value == null) {
            return 0.0f;
        }
        else if (value.f()) {
            // Values whose f() is true have growthLimit added.
            return value.d() + growthLimit;
        }
        else {
            // Other values are percentages of reference: 25 with a reference of 200 gives 50.
            return (reference * value.d() / 100f);
        }
    }

}
