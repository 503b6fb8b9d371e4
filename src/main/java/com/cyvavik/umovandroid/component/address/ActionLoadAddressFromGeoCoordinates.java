/*
 * Fills in address context from the device's current position: doAction starts a
 * GettingGeoCoordinate capture with this object as its callback, and the callbacks drive a
 * processing dialog that onCaptureProgress shows and every other outcome dismisses. Each failure
 * path (capture failure, error, low precision, mock location, denied permission) ends in a simple
 * message dialog. On success the position is reverse-geocoded, its city, state and country become
 * the context for AppRuntime and the suggestion adapter, and, when requested, the address form is
 * filled from the result.
 */
package com.cyvavik.umovandroid.component.address;

import android.app.Activity;
import android.location.Location;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeoCoordinate;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActionLoadAddressFromGeoCoordinates extends LinkedAction implements GeoCoordinateCaptureCallback {

    private final GettingGeoCoordinate gettingGeocoordinate;
    private final ProcessingDialog processingDialog;
    private final MaterialDesignShowMessageService materialDesignShowMessageService;
    private final SuggestedAddressAdapter suggestedAddressAdapter;
    private final AppRuntime appRuntime = new AppRuntime(getActivity());

    /**
     * When true, onCaptureSuccess casts the activity to ActivityAddressSectionField to fill its
     * form, so the action must then run on that screen.
     */
    private final boolean fillAddressFields;

    public ActionLoadAddressFromGeoCoordinates(Activity activity, boolean fillAddressFields,
                                               SuggestedAddressAdapter suggestedAddressAdapter) {
        super(activity, true);
        this.fillAddressFields = fillAddressFields;
        gettingGeocoordinate = new GettingGeoCoordinate(getActivity(), this);
        processingDialog = new ProcessingDialog(getActivity());
        materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance();
        this.suggestedAddressAdapter = suggestedAddressAdapter;
    }

    /**
     * Throws on failure instead of logging it, so in onCaptureSuccess a failed write also skips
     * filling the form.
     */
    private void storeAddressContextPreferences(UMovAddress uMovAddress) {
        appRuntime.setAddressSectionFieldCityContext(uMovAddress.getCity());
        appRuntime.setAddressSectionFieldStateContext(uMovAddress.getState());
        appRuntime.setAddressSectionFieldCountryContext(uMovAddress.getCountry());
        suggestedAddressAdapter.setCityContext(uMovAddress.getCity());
        suggestedAddressAdapter.setStateContext(uMovAddress.getState());
        suggestedAddressAdapter.setCountryContext(uMovAddress.getCountry());
    }

    @Override
    public void doAction() {
        // Only starts the capture; results arrive later through the callback methods below, not as
        // a return value.
        gettingGeocoordinate.getGeoCoordinate();
    }

    /** Ends a capture still running: no location updates, timeout or message once its screen is gone. */
    public void stopCapture() {
        gettingGeocoordinate.stopRequestGeoPositionAndCancelTimer();
    }

    @Override
    public void flowOnCaptureFail(String errorCaptureMessage) {
        processingDialog.dismiss();
        // Shows the message supplied by the capture rather than a fixed resource text.
        materialDesignShowMessageService.showSimpleMessage(getActivity(), LanguageService.getValue(getActivity(), "general.message"), errorCaptureMessage, null, false, null);
    }

    @Override
    public void onCaptureError() {
        processingDialog.dismiss();
        materialDesignShowMessageService.showSimpleMessage(getActivity(), LanguageService.getValue(getActivity(), "general.message"), getActivity().getResources().getString(R.string.onCaptureError), null, false, null);
    }

    @Override
    public void onCaptureOutOfPrecision(Location location) {
        // The imprecise location is not used, and no address is looked up.
        processingDialog.dismiss();
        materialDesignShowMessageService.showSimpleMessage(getActivity(), LanguageService.getValue(getActivity(), "general.message"), getActivity().getResources().getString(R.string.geocoordinateOutOfPreciosionMessage), null, false, null);
    }

    @Override
    public void onCaptureProgress() {
        // Shows the dialog with the in-progress text; every other callback in this class dismisses
        // it.
        processingDialog.setMode((byte) 0, getActivity().getResources().getString(R.string.onCaptureProgress));
        processingDialog.show();
    }

    @Override
    public void onCaptureSuccess(Location location) {
        // The geocoding task runs off the calling thread and hands its address back on the main
        // thread. Any failure below, a null address included, shows the generic capture error.
        new GeocoderAsyncTaskByGeocoordinate(getActivity()) {
            @Override
            protected void onPostExecute(UMovAddress address) {
                try {
                    processingDialog.dismiss();
                    storeAddressContextPreferences(address);
                    // With fillAddressFields false only the context is stored; with true the
                    // screen's fields are also filled from the address.
                    if (fillAddressFields) {
                        ((ActivityAddressSectionField) getActivity()).fillFieldsFromUMovAddress(address, false);
                    }
                } catch (Exception e) {
                    processingDialog.dismiss();
                    materialDesignShowMessageService.showSimpleMessage(getActivity(), LanguageService.getValue(getActivity(), "general.message"), getActivity().getResources().getString(R.string.onCaptureError),null, false, null);
                }
            }
        }.execute(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onCaptureUsingMockLocation(Location location) {
        processingDialog.dismiss();
        materialDesignShowMessageService.showSimpleMessage(getActivity(), LanguageService.getValue(getActivity(), "general.message"), getActivity().getResources().getString(R.string.onCaptureMockLocation), null, false, null);
    }

    @Override
    public void onDeniedPermission(String message) {
        processingDialog.dismiss();
        // The message passed in is not shown; the fixed denied-permission text from resources is
        // used instead.
        materialDesignShowMessageService.showSimpleMessage(getActivity(), LanguageService.getValue(getActivity(), "general.message"), getActivity().getResources().getString(R.string.onCaptureErrorDeniedPermission), null, false, null);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
