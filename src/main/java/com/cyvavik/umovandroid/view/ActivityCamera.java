/*
 * Shows a camera preview and takes photos, with pinch zoom, a camera swap button and a flash
 * toggle. onStart creates the fotoapparat object and calls its i(), and onStop calls its j(), so
 * the touch, swap, flash and capture handlers rely on it having been built in onStart. Taking a
 * picture hands the result of l() to ActionActivityCameraTakePhoto. When an activity started from
 * here returns RESULT_OK, its data is forwarded as this activity's result and the activity
 * finishes.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityCameraTakePhoto;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import kotlin.jvm.functions.Function1;

import io.fotoapparat.view.CameraView;

import lg.b_2;
import lg.i_2;
import lg.j_2;
import lg.k_2;

import kotlin.Unit;

public class ActivityCamera extends TTActivity implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    private CameraView cameraView;
    private ImageButton flashButton;
    private ImageButton swapButton;
    private ScaleGestureDetector pinchDetector;

    /**
     * Recreated on every onStart and null before the first one, which onScale, onSwap and onFlash
     * depend on.
     */
    private if_.a_2 fotoapparat;

    /**
     * Flash state shown on the button; set back to off on every camera swap.
     */
    private boolean flashOn = false;
    private boolean usingBackCamera = true;
    /**
     * Accumulated from pinch gestures and clamped to the range 0 to 1.
     */
    private float zoom = 0;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_camera);

        cameraView = findViewById(R.id.activity_camera_camera_view);
        flashButton = findViewById(R.id.activity_camera_flash_button);
        swapButton = findViewById(R.id.activity_camera_swap_button);

        pinchDetector = new ScaleGestureDetector(this, this);
        // Touches on the preview go only to the pinch detector, and onTouch returns whether the
        // detector used the event.
        cameraView.setOnTouchListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result is forwarded; any other result keeps this screen open.
        if(resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return pinchDetector.onTouchEvent(event);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // With a zero previous span there is no usable delta, so the event is reported as not
        // handled.
        if(detector.getPreviousSpan() != 0) {
            float delta = detector.getCurrentSpan() - detector.getPreviousSpan();
            // Every 500 pixels of span change moves zoom by 1.0; e.g. spreading the fingers 100
            // pixels from 0.3 gives 0.5, and the clamp below keeps it within 0 to 1.
            zoom += (delta / 500);
            zoom = Math.max(0, Math.min(1.0f, zoom));
            fotoapparat.h(zoom);
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep sending onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        return;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Starts with lg.g_2.a(), the same argument onSwap passes when usingBackCamera is true,
        // which matches that field's initial value.
        fotoapparat = new if_.a_2(
                this,
                cameraView,
                null,
                lg.g_2.a(),
                xf.g_2.CenterCrop,
                createCameraConfiguration(),
                createCameraErrorCallback(),
                new mf.a_2(),
                wf.c_2.a()
        );

        // The swap button is shown only when g returns true for lg.g_2.b(), the same check onSwap
        // repeats before swapping.
        swapButton.setVisibility(fotoapparat.g(lg.g_2.b()) ? View.VISIBLE : View.GONE);
        fotoapparat.i();
        refreshFlashAvailability();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fotoapparat.j();
    }

    public void onTakePicture(View v){
        takePicture();
    }

    public void onSwap(View v){
        if(fotoapparat.g(lg.g_2.b())){
            usingBackCamera = !usingBackCamera;

            // False for requestCameraFlash changes only the field and icon; no flash configuration
            // is sent here.
            turnFlash(false, false);

            fotoapparat.k(usingBackCamera ? lg.g_2.a() : lg.g_2.b(), createCameraConfiguration());
            refreshFlashAvailability();
        }
    }

    public void onFlash(View v){
        turnFlash(!flashOn, true);
    }

    private nf.a_2 createCameraConfiguration(){
        return nf.a_2.i()
                .d(b_2.c(i_2.a()))
                .c(j_2.d(lg.e_2.b(), lg.e_2.a(), lg.e_2.c()))
                .b(lg.d_2.a())
                .e(k_2.a())
                .a();
    }

    private Function1<rf.a_2, Unit> createCameraErrorCallback(){
        return new Function1<rf.a_2, Unit>() {
            @Override
            public Unit invoke(rf.a_2 cameraError) {
                // Errors are only printed; returning null satisfies the Unit return type of
                // Function1.
                cameraError.printStackTrace();
                return null;
            }
        };
    }

    private void refreshFlashAvailability(){
        // Disabled first so it stays off until the callback below decides.
        flashButton.setEnabled(false);

        fotoapparat.e().h(new eg.e_2<jf.a_2>() {
            @Override
            public void a(jf.a_2 capabilities) {
                // The button is enabled and visible only when the reported set contains
                // xf.b_2.d_2.l; otherwise it is hidden.
                boolean hasFlash = capabilities.c().contains(xf.b_2.d_2.l);
                flashButton.setEnabled(hasFlash);
                flashButton.setVisibility(hasFlash ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void takePicture(){
        eg.d_2 photoResult = fotoapparat.l();
        new ActionActivityCameraTakePhoto(ActivityCamera.this, photoResult).execute();
    }

    private void turnFlash(boolean flashOn, boolean requestCameraFlash){
        this.flashOn = flashOn;

        int imageRes = this.flashOn
                ? R.drawable.ic_flash_on_white_24dp
                : R.drawable.ic_flash_off_white_24dp;
        flashButton.setImageResource(imageRes);

        // When false, as in onSwap, only the field and icon change.
        if(requestCameraFlash) {
            nf.c_2 flashConfiguration = nf.c_2.i()
                    .b(this.flashOn ? lg.d_2.b() : lg.d_2.a())
                    .a();
            fotoapparat.m(flashConfiguration);
        }
    }
}
