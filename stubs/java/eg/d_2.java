// Stands in for Fotoapparat's io.fotoapparat.result.PhotoResult: the picture the stand-in camera made, saved as a JPEG.
package eg;

import android.graphics.Bitmap;

import io.fotoapparat.result.PendingResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;

public class d_2 {
    private final Bitmap picture;

    public d_2(Bitmap picture) {
        this.picture = picture;
    }

    /** saveToFile(file) */
    public PendingResult<Unit> a(File file) {
        // Writes the file before returning, where Fotoapparat's saveToFile writes it in the
        // background.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (FileOutputStream out = new FileOutputStream(file)) {
            jpeg.writeTo(out);
        } catch (IOException e) {
            throw new rf.a_2("Não foi possível salvar a foto em " + file, e);
        }
        return new PendingResult<>(Unit.INSTANCE);
    }
}
