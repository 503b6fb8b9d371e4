/*
 * Drives the photo editor through Robolectric: editScreen writes a blank 100x50 JPEG to the app's
 * files and opens ActivityEditPhotoView on it. One test chooses crop, runs the crop screen that
 * this starts, presses its button and passes the result back, then polls the file until the saved
 * image shrinks. The other test opens the draw screen and picks a dash type. Native graphics mode
 * lets bitmaps actually be encoded and decoded.
 */
package com.cyvavik.umovandroid.component.editphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.type.DashTypeOfDrawFieldType;
import com.cyvavik.umovandroid.util.AppRuntime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** A field's photo cropped from the edit-photo screen is saved over the field's file; the draw screen's dash choices set the pen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaEditPhotoJobTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Set by editScreen; the crop test reads the same file back after the edit saves over it.
     */
    private File photo;

    /** The edit-photo screen as a photo field opens it, on a 100x50 photo. */
    private ActivityEditPhotoView editScreen() throws Exception {
        photo = new File(context.getFilesDir(), "images/42_1.jpg");
        // The images folder may not exist in a fresh files directory, so it is created first.
        photo.getParentFile().mkdirs();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank bitmap is enough, since only the size of the result is checked.
        Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            jpeg.writeTo(out);
        }
        // The component id is put as a long (42L), so it is read back as a long extra.
        Intent edit = new Intent(context, ActivityEditPhotoView.class)
                .putExtra("PATH_IMAGE_FOR_EDIT", photo.getAbsolutePath())
                .putExtra("ID_COMPONENT_IMAGE_FOR_EDIT", 42L);
        return Robolectric.buildActivity(ActivityEditPhotoView.class, edit).setup().get();
    }

    @Test
    public void croppedPhotoReplacesTheFieldsPhoto() throws Exception {
        ActivityEditPhotoView editView = editScreen();

        shadowOf(editView).clickMenuItem(R.id.menu_item_crop);
        ShadowActivity.IntentForResult crop = shadowOf(editView).getNextStartedActivityForResult();
        // The crop screen's class is known only from the intent the editor started, so it is
        // loaded by name and launched with that same intent.
        Activity cropScreen = Robolectric.buildActivity(Class.forName(crop.intent.getComponent().getClassName()).asSubclass(Activity.class), crop.intent).setup().get();
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0);
        // The crop button is taken as the last child of the layout's root view, so a change to
        // that layout order breaks this lookup.
        View cropButton = cropLayout.getChildAt(cropLayout.getChildCount() - 1);
        cropButton.performClick();
        // Hands the crop screen's result code and data to the editor as if the crop screen had
        // finished.
        shadowOf(editView).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // The cropper's first window leaves a tenth of each side out. The update runs as an action.
        Bitmap cropped = BitmapFactory.decodeFile(photo.getAbsolutePath());
        // Polls up to 100 times with 50 ms sleeps, about five seconds, idling the main looper each
        // round until the file holds the cropped width.
        for (int i = 0; i < 100 && cropped.getWidth() != 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            cropped = BitmapFactory.decodeFile(photo.getAbsolutePath());
        }
        // 100 x 0.8 = 80 and 50 x 0.8 = 40, a tenth off each side on both axes.
        assertEquals(80, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
    }

    @Test
    public void aDashChoiceOfTheDrawScreenSetsTheDashAndClosesTheChoices() throws Exception {
        ActivityEditPhotoView editView = editScreen();
        shadowOf(editView).clickMenuItem(R.id.menu_item_draw);
        Intent draw = shadowOf(editView).getNextStartedActivityForResult().intent;
        Activity drawScreen = Robolectric.buildActivity(ActivityDrawEditPhoto.class, draw).setup().get();

        // The settings-dash menu item shows the row of dash choices.
        shadowOf(drawScreen).clickMenuItem(R.id.menu_item_settings_dash);
        assertEquals(View.VISIBLE, drawScreen.findViewById(R.id.dashType).getVisibility());
        drawScreen.findViewById(R.id.dashDrawThickType).performClick();

        assertEquals(View.GONE, drawScreen.findViewById(R.id.dashType).getVisibility());
        // The choice is stored through AppRuntime and read back here with the draw screen as the
        // context.
        assertEquals(DashTypeOfDrawFieldType.THICK.getType(), new AppRuntime(drawScreen).getDashTypeSelectedInDrawEditPhotoView());
    }
}
