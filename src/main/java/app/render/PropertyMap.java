/*
 * Stores style values in a map keyed by integer ids and implements t9.d_2 over it. G and e test
 * for a key, X and R read it with an unchecked cast, and o and i0 write and remove it. The border
 * helpers read keys 13, 12, 10 and 11 as u9.a_2 objects and keys 43 to 50 as p0_2 values, and sum
 * them per index into four totals.
 */
package app.render;

import ba.p0_2;

import java.util.HashMap;
import java.util.Map;

public class PropertyMap implements t9.d_2 {

    protected Map<Integer,Object> properties = new HashMap<Integer,Object>();

    private u9.a_2[] borderObjects() {
        return new u9.a_2[] {
            X(13), X(12), X(10), X(11)
        };
    }

    private float[] borderWidths(boolean secondHalf) {
        int[] keys;
        // Index i of either key set pairs with index i of the other set and of borderObjects. Only
        // values whose f() is true are counted; the rest stay 0.
        if (secondHalf) {
            keys = new int[] { 46, 45, 43, 44 };
        }
        else {
            keys = new int[] { 50, 49, 47, 48 };
        }

        float[] result = new float[4];

        p0_2[] objects = new p0_2[4];

        for (int i = 0; i < 4; i++) {
            objects[i] = X(keys[i]);
            if (objects[i] != null && objects[i].f()) {
                result[i] = objects[i].d();
            }
        }

        return result;
    }

    @Override
    public boolean G(int key) {
        return properties.containsKey(Integer.valueOf(key));
    }

    @Override
    public <T1> T1 R(int key) {
        return X(key);
    }

    @Override
    public <T1> T1 X(int key) {
        return (T1) properties.get(Integer.valueOf(key));
    }

    @Override
    public boolean e(int key) {
        return G(key);
    }

    /**
     * Keys 43 to 50 default to p0_2.b(0.00f); every other key has no default.
     */
    @Override
    public <T1> T1 g(int key) {
        switch (key) {
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                return (T1) p0_2.b(0.00f);
        }
        return null;
    }

    public float[] totalBorderWidths() {
        u9.a_2[] objects = borderObjects();
        float[] leftSpan = borderWidths(false);
        float[] rightSpan = borderWidths(true);

        float[] result = new float[4];
        for (int i = 0; i < 4; i++) {

            // For example, at index 0, with key 50 at 2, key 46 at 3 and key 13's m() at 1, the
            // total is 6.
            result[i] += leftSpan[i] + rightSpan[i];

            if (objects[i] != null) {
                result[i] += ((u9.a_2) objects[i]).m();
            }
        }

        return result;
    }

    public boolean hasBorder() {
        u9.a_2[] objects = borderObjects();
        for (int i = 0; i < 4; i++) {
            if (objects[i] != null && ((u9.a_2) objects[i]).m() != 0) {
                return true;
            }
        }

        return X(6) != null || X(90) != null;
    }

    @Override
    public void i0(int key) {
        properties.remove(Integer.valueOf(key));
    }

    public boolean hasBorderWidth() {
        float[] widths = totalBorderWidths();
        for (int i = 0; i < 4; i++) {
            if (widths[i] > 0) {
                return true;
            }
        }

        return X(6) != null || X(90) != null;
    }

    @Override
    public void o(int key, Object value) {
        properties.put(Integer.valueOf(key), value);
    }

}
