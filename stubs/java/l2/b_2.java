// Stands in for the colour picker library's dialog builder: an AlertDialog listing plain colours to pick one.
package l2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class b_2 {

    public interface PositiveListener {
        void onColorSelected(Dialog dialog, int selectedColor, List<Integer> allColors);
    }

    public interface NegativeListener {
        void onCancel(Dialog dialog, List<Integer> allColors);
    }

    private static final String[] COLOR_NAMES = {"Preto", "Branco", "Vermelho", "Verde", "Azul", "Amarelo", "Laranja", "Roxo"};
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.rgb(255, 152, 0), Color.rgb(156, 39, 176)};

    private final Context context;
    private int selectedColor = Color.BLACK;
    private String positiveText;
    private PositiveListener positiveListener;
    private String negativeText;
    private NegativeListener negativeListener;

    private b_2(Context context) {
        this.context = context;
    }

    /** Builder(context) */
    public static b_2 l(Context context) {
        return new b_2(context);
    }

    /** setDefaultColor(color) */
    public b_2 g(int color) {
        selectedColor = color;
        return this;
    }

    /** setColorShape(shape): the list shows no swatches, so the shape changes nothing. */
    public b_2 k(k2.c_2.c_3 shape) {
        return this;
    }

    /** columns of the swatch grid: the list shows one column. */
    public b_2 c(int columns) {
        return this;
    }

    /** setPositiveButton(text, listener) */
    public b_2 j(String text, PositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /** setNegativeButton(text, listener) */
    public b_2 i(String text, NegativeListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /** build() */
    public AlertDialog b() {
        List<Integer> allColors = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < COLORS.length; i++) {
            allColors.add(COLORS[i]);
            if (COLORS[i] == selectedColor) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(COLOR_NAMES, checked, (dialog, which) -> selectedColor = COLORS[which])
                .setPositiveButton(positiveText, (dialog, which) -> positiveListener.onColorSelected((Dialog) dialog, selectedColor, allColors))
                .setNegativeButton(negativeText, (dialog, which) -> negativeListener.onCancel((Dialog) dialog, allColors))
                .create();
    }
}
