/*
 * Offers a diagnostics menu of network, GPS, external storage and device id checks, and runs the
 * one picked. run either starts a GPS test directly, when one of the two flags was set through its
 * setter, or shows an option list whose order must match the index mapping used in
 * onSelectItemAlertList. A GPS test asks for location permission, captures a position through
 * GettingGeoCoordinate, probes the server on a worker thread, then appends both outcomes to
 * bufferMessage and shows it. The progress dialog is only created and dismissed through runnables
 * posted to the activity handler.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.location.Location;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeoCoordinate;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.CommunicationTest;
import com.cyvavik.umovandroid.util.ExternalStorageAnalyzer;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import com.google.android.gms.common.GoogleApiAvailability;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ActionActivityLoginTests extends ActionBehavior {

	/**
	 * Option indices in the five-entry list that run builds when the network test is shown; in the
	 * shorter list every later entry sits one index lower.
	 */
	private static final int DEVICE_ID = 4;

	private static final int SDCARD_STATUS = 3;

	private static final int GPS_TEST_GOOGLE_PLAY_SERVICES = 1;

	private static final int NETWORK_TEST = 0;

	private static final int GPS_TEST_NATIVE_API = 2;

	/**
	 * Report text shared by the GPS test steps; each finished test appends its lines here,
	 * showMessageResult shows the whole buffer, and nothing in this class resets it.
	 */
	private final StringBuilder bufferMessage = new StringBuilder("Status:\n");

	/**
	 * Assigned inside a runnable posted to the activity handler once capture reports progress, so
	 * it is null until that runnable has run.
	 */
	private ProcessingDialog gpsTestProcessingDialog;

	/**
	 * Set through the setters before run; when either is true, run skips the option list and
	 * starts that GPS test, with Play Services winning if both are set.
	 */
	private boolean executeGPSCoordinatesFromGooglePlayServices;

	private boolean executeGPSCoordinatesFromNativeApi;

	private final SettingsProperties settingsProperties;

	public ActionActivityLoginTests(Activity activity) {
		super(activity, false);
		// Settings are read once here, so run and onSelectItemAlertList see the same network-test
		// visibility, keeping the displayed list and the index mapping consistent.
		this.settingsProperties = new SettingsPropertiesService(activity).getSettingsProperties();
	}

	/**
	 * Appends the localized label line and then the pair, e.g. -23.5 and -46.6 give "-23.5 -46.6"
	 * with no trailing newline.
	 */
	private void buildCoordinatesMessage(double latitude, double longitude) {
		bufferMessage.append(LanguageService.getValue(getActivity(), "tests.coordinates")).append("\n");
		bufferMessage.append(latitude).append(" ").append(longitude);
	}

	/**
	 * Adds two localized lines, capture outcome first and server outcome second, each value
	 * upper-cased before it is appended.
	 */
	private void buildGeneralMessage(String requestResult,
									 String serverResult) {
		bufferMessage.append(LanguageService.getValue(getActivity(), "tests.request"));
		bufferMessage.append(' ').append(requestResult.toUpperCase()).append("\n");
		bufferMessage.append(LanguageService.getValue(getActivity(), "tests.sendgpsserver"));
		bufferMessage.append(' ').append(serverResult.toUpperCase()).append("\n");
	}

	/**
	 * Switches the dialog mode, then runs the blocking connect on a new thread; whatever the probe
	 * gives, that thread always ends in finalizeAndShowMessage with the same coordinates.
	 */
	private void communicationGPSServerTest(final double latitude, final double longitude) {
		gpsTestProcessingDialog.setMode((byte) 12);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Stays OFFLINE unless the response code is HTTP 200; any exception, including a
				// malformed URL built from an empty test URL, leaves it OFFLINE.
				String serverResult = "OFFLINE";
				HttpURLConnection connection = null;
				try {
					String urlGPSTest = getGPSUrlForTest();
					URL url = new URL(urlGPSTest);
					connection = (HttpURLConnection) url.openConnection();
					connection.connect();
					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
						serverResult = LanguageService.getValue(getActivity(), "general.ok");
				} catch (Exception ex) {
					// server unreachable: result stays OFFLINE
				} finally {
					// Null when URL parsing or openConnection threw before the assignment, so
					// there is nothing to disconnect.
					if (connection != null)
						connection.disconnect();
				}
				finalizeAndShowMessage(latitude, longitude, serverResult);
			}
		}).start();
	}


	/**
	 * The cancel action is given the same dialog instance it will cancel.
	 */
	private void createAndShowGPSTestProcessingDialog() {
		((TTActivityBase) getActivity()).getHandler().post(new Runnable() {

			@Override
			public void run() {

				gpsTestProcessingDialog = new ProcessingDialog(getActivity());
				gpsTestProcessingDialog.setCancelAction(new ActionGPSTestCancel(getActivity(), gpsTestProcessingDialog));
				gpsTestProcessingDialog.setMode((byte) 11);
				gpsTestProcessingDialog.show();
			}
		});
	}

	/**
	 * Handler posts run in order, so this runs after any creation already queued; the isShowing
	 * check skips a dialog that is not on screen.
	 */
	private void dismissGPSTestProcessingDialog() {
		((TTActivityBase) getActivity()).getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (gpsTestProcessingDialog.isShowing())
					gpsTestProcessingDialog.dismiss();
			}
		});
	}

	private void finalizeAndShowMessage(final double latitude, final double longitude, final String serverResult) {
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				// The 0,0 pair is what onCaptureError passes, so it is reported as a failed
				// capture with no coordinates; any other pair reports ok and appends the
				// coordinates.
				if (latitude == 0 && longitude == 0)
					buildGeneralMessage(LanguageService.getValue(getActivity(), "tests.fail"), serverResult);
				else {
					buildGeneralMessage(LanguageService.getValue(getActivity(), "general.ok"), serverResult);
					buildCoordinatesMessage(latitude, longitude);
				}
				showMessageResult();
			}
		});
	}

	private void getGPSCoordinatesFromGooglePlayServices() {
		MarshmallowOrHigherVersionDangerousPermissionsService permissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
		// Proceeds only when the permission call returns true; otherwise nothing more happens on
		// this path.
		if (permissionsService.requestLocationPermissionFromGpsTest(7000)) {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int status = availability.isGooglePlayServicesAvailable(getActivity());
            // 0 is ConnectionResult.SUCCESS; any other status puts the not-available message on
            // the action result instead of capturing.
            if(status == 0)
			    getGeoCoordinatesAfterGrantedPermissions(true);
			else getResult().setMessage(getActivity().getString(R.string.googlePlayServiceIsNotAvailable));
		}
	}

	private void getGPSCoordinatesFromNativeAPI() {
		MarshmallowOrHigherVersionDangerousPermissionsService permissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
		if (permissionsService.requestLocationPermissionFromGpsTest(8000))
			getGeoCoordinatesAfterGrantedPermissions(false);
	}

	/**
	 * Keeps the geo-position URL up to the "sync_gps" segment, e.g. "<base>/sync_gps/x" yields
	 * "<base>/". Without the segment indexOf returns -1 and substring throws, and a null URL
	 * throws too; both return an empty string, which then fails as a URL and leaves the server
	 * result OFFLINE.
	 */
	private String getGPSUrlForTest() {
		SystemParametersService systemParametersService = new SystemParametersService(getActivity());
		String urlGeoPosition = systemParametersService.getSystemParameters().getUrlGeoPosition();
		try {
			String url = urlGeoPosition.substring(0, urlGeoPosition.indexOf("sync_gps"));
			return url;
		} catch (Exception ex) {
			return "";
		}
	}

	private void getGeoCoordinatesAfterGrantedPermissions(boolean fromGooglePlayServices) {
		// Routes each capture outcome: success and out-of-precision both go on to the server test
		// with the captured position, error goes on with 0,0, progress opens the dialog, while
		// mock location, denied permission and capture failure close the dialog and show a message
		// with no server test.
		GeoCoordinateCaptureCallback geoCoordinateCaptureCallback = new GeoCoordinateCaptureCallback() {

			@Override
			public void flowOnCaptureFail(String message) {
				dismissGPSTestProcessingDialog();
				showMessage(message);
			}

			@Override
			public void onCaptureError() {
				try {
					communicationGPSServerTest(0, 0);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onCaptureOutOfPrecision(Location location) {
				try {
					communicationGPSServerTest(location.getLatitude(), location.getLongitude());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onCaptureProgress() {
				createAndShowGPSTestProcessingDialog();
			}

			@Override
			public void onCaptureSuccess(Location location) {
				try {
					communicationGPSServerTest(location.getLatitude(), location.getLongitude());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onCaptureUsingMockLocation(Location location) {
				dismissGPSTestProcessingDialog();
				showMessage(getActivity().getString(R.string.onCaptureMockLocation));
			}

			@Override
			public void onDeniedPermission(String message) {
				dismissGPSTestProcessingDialog();
				showMessage(getActivity().getString(R.string.gpsCommunicationTestDeniedPermissionMessage));
			}
		};
		GettingGeoCoordinate gettingGeoCoordinate = new GettingGeoCoordinate(getActivity(), geoCoordinateCaptureCallback);
		// The flag only picks the location source; both sources report through the same callback.
		if (fromGooglePlayServices)
			gettingGeoCoordinate.loadGeoCoordinatesFromGooglePlayServices();
		else
			gettingGeoCoordinate.loadGeoCoordinatesFromAndroidNativeApi();
	}

	private void showDeviceId() {
		PhoneParametersService phoneParametersService = new PhoneParametersService(getActivity());
        showMessage(phoneParametersService.getuMovDeviceId());
    }

	/**
	 * Closes the progress dialog before the accumulated report is shown.
	 */
	private void showMessageResult() {
		dismissGPSTestProcessingDialog();
		showMessage(bufferMessage.toString());
	}

	private void showSDCardStatus() {
		MultimediaLinksService mediaLinksService = new MultimediaLinksService(getActivity());
		// When external storage is not usable, no message is shown at all.
		if (mediaLinksService.externalStorageIsOk()) {
			ExternalStorageAnalyzer externalStorageAnalyzer = new ExternalStorageAnalyzer();
			// Three localized lines: total space, free space, then the usage percentage followed
			// by a percent sign.
			String message = (LanguageService.getValue(getActivity(), "tests.totalSpace") + " " + externalStorageAnalyzer.getExternalTotalSpaceInGB() + "\n")
					+ (LanguageService.getValue(getActivity(), "tests.freeSpace") + " " + externalStorageAnalyzer.getExternalAvailableSpaceInGB() + "\n")
					+ (LanguageService.getValue(getActivity(), "tests.usagePercentage") + " " + externalStorageAnalyzer.getExternalUsagePercentage() + "%");
			showMessage(message);
		}
	}

	private void switchWhenHideOptionNetworkTest(int selectedOption) {
		// without the network test option every index is shifted down by one
		switch (selectedOption) {
			case 0:
				getGPSCoordinatesFromGooglePlayServices();
				break;
			case 1:
				getGPSCoordinatesFromNativeAPI();
				break;
			case 2:
				showSDCardStatus();
				break;
			case 3:
				showDeviceId();
				break;
		}
	}

	/**
	 * Case order must match the five-entry list built in run when the network test is shown.
	 */
	private void switchWhenShowOptionNetworkTest(int selectedOption) {
		switch (selectedOption) {
			case NETWORK_TEST:
				CommunicationTest communicationTest = new CommunicationTest(getActivity());
				communicationTest.sync();
				break;
			case GPS_TEST_GOOGLE_PLAY_SERVICES:
				getGPSCoordinatesFromGooglePlayServices();
				break;
			case GPS_TEST_NATIVE_API:
				getGPSCoordinatesFromNativeAPI();
				break;
			case SDCARD_STATUS:
				showSDCardStatus();
				break;
			case DEVICE_ID:
				showDeviceId();
				break;
		}
	}

	@Override
	protected void onSelectItemAlertList(Object object, int selectedOption) {
		// Uses the same setting that chose the list run displayed, so the index is read against
		// the right layout.
		if (settingsProperties.isHideOptionNetworkTest()) {
			switchWhenHideOptionNetworkTest(selectedOption);
		} else {
			switchWhenShowOptionNetworkTest(selectedOption);
		}
	}

	@Override
	public void run() {
		if (executeGPSCoordinatesFromGooglePlayServices) {
            getGPSCoordinatesFromGooglePlayServices();
		} else if (executeGPSCoordinatesFromNativeApi) {
			getGPSCoordinatesFromNativeAPI();
		} else {
			// This order defines the indices: the hidden variant drops only the leading network
			// test entry, which shifts the other four down by one.
			ArrayList<String> options = new ArrayList<String>();
			if (settingsProperties.isHideOptionNetworkTest()) {
				options.add(LanguageService.getValue(getActivity(), "tests.testgpsgoogleplayservices"));
				options.add(LanguageService.getValue(getActivity(), "tests.testgps"));
				options.add(LanguageService.getValue(getActivity(), "tests.externalStorageStatus"));
				options.add(getActivity().getString(R.string.deviceId));
			} else {
				options.add(LanguageService.getValue(getActivity(), "tests.testnetwork"));
				options.add(LanguageService.getValue(getActivity(), "tests.testgpsgoogleplayservices"));
				options.add(LanguageService.getValue(getActivity(), "tests.testgps"));
				options.add(LanguageService.getValue(getActivity(), "tests.externalStorageStatus"));
				options.add(getActivity().getString(R.string.deviceId));
			}
			showAlertList(options, getActivity().getString(R.string.options), true, true);
		}
	}

    /**
     * Only takes effect if called before run.
     */
    public void setExecuteGPSCoordinatesFromGooglePlayServices(boolean executeGPSCoordinatesFromGooglePlayServices) {
        this.executeGPSCoordinatesFromGooglePlayServices = executeGPSCoordinatesFromGooglePlayServices;
    }

    public void setExecuteGPSCoordinatesFromNativeApi(boolean executeGPSCoordinatesFromNativeApi) {
        this.executeGPSCoordinatesFromNativeApi = executeGPSCoordinatesFromNativeApi;
    }
}
