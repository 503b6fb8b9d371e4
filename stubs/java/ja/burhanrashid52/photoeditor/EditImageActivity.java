// Stands in for the PhotoEditor sample app's EditImageActivity: shows the photo at PATH_IMAGE_FOR_EDIT and saves it back as it is.
package ja.burhanrashid52.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EditImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("PATH_IMAGE_FOR_EDIT");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        Button saveButton = new Button(this);
        saveButton.setText("Salvar");
        saveButton.setOnClickListener(v -> save());
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(saveButton);
        setContentView(layout);
    }

    /**
     * Sets RESULT_OK and finishes without writing any file, so the photo at the path stays
     * unedited, unlike the sample's editor, which saves its edits first.
     */
    void save() {
        setResult(RESULT_OK, new Intent().putExtra("RESULT_FROM_PHOTO_EDITOR", true));
        finish();
    }
}
