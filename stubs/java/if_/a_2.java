// Stands in for Fotoapparat (io.fotoapparat.Fotoapparat): a plain camera device that makes a solid picture of the chosen size.
package if_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.fotoapparat.result.PendingResult;
import io.fotoapparat.view.CameraView;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class a_2 {
    private static final List<String> LENS_POSITIONS = Arrays.asList("back", "front");
    private static final List<String> FLASH_MODES = Arrays.asList("off", "torch");
    private static final List<String> FOCUS_MODES = Arrays.asList("fixed", "autoFocus", "continuousFocusPicture");
    private static final List<String> PHOTO_SIZES = Arrays.asList("640x480", "1280x720", "1280x960");
    private static final List<String> FPS_RANGES = Arrays.asList("15-30", "30-30");

    private final CameraView view;
    private final Function1<rf.a_2, Unit> cameraErrorCallback;
    private String lensPosition;
    private nf.a_2 configuration;
    private String flash;
    private float zoom;
    private boolean started;

    public a_2(Context context, CameraView view, View focusView, Function1<Iterable<String>, String> lensPosition,
               xf.g_2 scaleType, nf.a_2 cameraConfiguration, Function1<rf.a_2, Unit> cameraErrorCallback,
               mf.a_2 executor, wf.c_2 logger) {
        // The focus view, scale type, executor and logger are taken but never used, so this stub
        // makes no focus marks, scaling or log output, unlike Fotoapparat.
        this.view = view;
        this.cameraErrorCallback = cameraErrorCallback;
        this.lensPosition = lensPosition.invoke(LENS_POSITIONS);
        this.configuration = cameraConfiguration;
        this.flash = cameraConfiguration.flash.invoke(FLASH_MODES);
    }

    /** isAvailable(lensPosition) */
    public boolean g(Function1<Iterable<String>, String> lensPosition) {
        return lensPosition.invoke(LENS_POSITIONS) != null;
    }

    /** start() */
    public void i() {
        if (lensPosition == null) {
            cameraErrorCallback.invoke(new rf.a_2("Nenhuma câmera disponível", null));
            return;
        }
        started = true;
        view.setBackgroundColor(previewColor());
    }

    /** stop() */
    public void j() {
        started = false;
    }

    /** switchTo(lensPosition, cameraConfiguration) */
    public void k(Function1<Iterable<String>, String> lensPosition, nf.a_2 cameraConfiguration) {
        this.lensPosition = lensPosition.invoke(LENS_POSITIONS);
        this.configuration = cameraConfiguration;
        this.flash = cameraConfiguration.flash.invoke(FLASH_MODES);
        if (started) {
            view.setBackgroundColor(previewColor());
        }
    }

    /** setZoom(zoom), 0..1 */
    public void h(float zoom) {
        // Any value is stored without the 0 to 1 range check Fotoapparat makes, and no picture or
        // preview reads it.
        this.zoom = zoom;
    }

    /** updateConfiguration(updateConfiguration) */
    public void m(nf.c_2 update) {
        if (update.flash != null) {
            flash = update.flash.invoke(FLASH_MODES);
        }
    }

    /** getCapabilities() */
    public PendingResult<jf.a_2> e() {
        Set<xf.b_2> flashModes = new HashSet<>();
        if (FLASH_MODES.contains("torch")) {
            flashModes.add(xf.b_2.d_2.l);
        }
        return new PendingResult<>(new jf.a_2(flashModes));
    }

    /** takePicture(): a solid picture of the configured photo size, in the lens' colour. */
    public eg.d_2 l() {
        if (!started) {
            throw new IllegalStateException("A câmera não foi iniciada");
        }
        String size = configuration.photoResolution.invoke(PHOTO_SIZES);
        String[] wh = (size != null ? size : PHOTO_SIZES.get(0)).split("x");
        Bitmap picture = Bitmap.createBitmap(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Bitmap.Config.ARGB_8888);
        picture.eraseColor(previewColor());
        return new eg.d_2(picture);
    }

    private int previewColor() {
        return "front".equals(lensPosition) ? Color.rgb(40, 90, 160) : Color.rgb(90, 90, 90);
    }
}
