/*
 * Checks Android runtime permissions (location, audio, camera, notifications or storage) on
 * Marshmallow and later, decides when a disclosure must come before a step, and requests missing
 * permissions through ActivityCompat. Each request carries a code. When the activity forwards the
 * system's answer to onPermissionsResult with that code, the matching action continues the
 * interrupted flow on grant, or shows the denied-permissions message on denial. The workspace and
 * user given at construction travel with each request and each denial message, so login data from
 * another app is kept across the permission round trip. Below Marshmallow the verify methods
 * report granted and the mustShow methods report that no disclosure is needed.
 */
package com.cyvavik.umovandroid.service;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.action.ActionActivityLoginTests;
import com.cyvavik.umovandroid.action.ActionExecuteActivityTask;
import com.cyvavik.umovandroid.action.ActionSelectActivityTask;
import com.cyvavik.umovandroid.action.ActionShowDangerousPermissionsDeniedByUserMessage;
import com.cyvavik.umovandroid.action.ActionShowFields;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.action.ActionUMovEnter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.List;

public class MarshmallowOrHigherVersionDangerousPermissionsService {
	private final Activity activity;
	private final String workspace;
	private final String user;

	/**
	 * Without a workspace and a user, both stay null and are passed on as null to TTActivity and
	 * to the actions.
	 */
	public MarshmallowOrHigherVersionDangerousPermissionsService(Activity activity) {
		this(activity, null, null);
	}

	public MarshmallowOrHigherVersionDangerousPermissionsService(Activity activity, String workspace, String user) {
		this.activity = activity;
		this.workspace = workspace;
		this.user = user;
	}

	private boolean isAudioRecorderPermissionDenied() {
		return ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * Counts as denied if either fine or coarse location is missing, so a device that granted only
	 * coarse location still gets the disclosure.
	 */
	private boolean isLocationPermissionDenied() {
		return ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED ||
				ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED;
	}

	/**
	 * Camera is asked for on the task list only when some activity task captures photos.
	 */
	private boolean userNeedsAllowCameraPermission() {
		return new ActivityTaskService(activity).hasActivitiesTaskWithPhotoCapture();
	}

	/**
	 * Returns true only for an empty list, meaning nothing is missing. Otherwise it returns false
	 * whether or not a request is sent, because the outcome arrives later in onPermissionsResult
	 * under permissionRequestCode. With requestPermissions false this is only a check.
	 */
	private boolean verifyDeniedPermissionsAndRequestPermissions(int permissionRequestCode, List<String> permissions, boolean requestPermissions) {
		if (permissions.isEmpty()) {
			return true;
		}

		String[] permissionsArray = new String[permissions.size()];

		for (int i = 0; i < permissions.size(); i++) {
			permissionsArray[i] = permissions.get(i);
		}

		if (requestPermissions) {
			// The workspace and user from another app are handed to the activity before the system
			// dialog is shown.
			if (this.activity instanceof TTActivity) {
				((TTActivity) this.activity).setWorkspaceFromAnotherApp(workspace);
				((TTActivity) this.activity).setUserFromAnotherApp(user);
			}

			ActivityCompat.requestPermissions(this.activity, permissionsArray, permissionRequestCode);
		}

		return false;
	}

	public boolean activityTaskCapturesGeoCoordinates(ActivityTask currentActivityTask) {
		return currentActivityTask.isCaptureGps();
	}

	public boolean environmentHasGPSTracking() {
		return new SystemParametersService(activity).getSystemParameters().environmentHasGpsTracking();
	}

	public boolean mustShowAudioRecorderPermissionDisclosureBeforeStartActivityTask(ActivityTask currentActivityTask) {
		if (UMovUtils.isMarshmallowOrHigherVersion() && currentActivityTask.isRecordAudioUntilFinalizeActivityOrExceedAudioTimeLimit()) {
			return isAudioRecorderPermissionDenied();
		}

		return false;
	}

	public boolean mustShowLocationPermissionDisclosureBeforeShowTasks() {
		if (UMovUtils.isMarshmallowOrHigherVersion() && environmentHasGPSTracking()) {
			return isLocationPermissionDenied();
		}

		return false;
	}

	public boolean mustShowLocationPermissionDisclosureOnExecuteActivityTask(ActivityTask currentActivityTask) {
		if (UMovUtils.isMarshmallowOrHigherVersion() && activityTaskCapturesGeoCoordinates(currentActivityTask)) {
			return isLocationPermissionDenied();
		}

		return false;
	}

	public boolean mustShowLocationPermissionDisclosureOnExecuteWebRouter() {
		if (UMovUtils.isMarshmallowOrHigherVersion() && new SystemParametersService(activity).mustShowWebRouter()) {
			return isLocationPermissionDenied();
		}

		return false;
	}

	/**
	 * Permission is checked first, so the field and value-expression queries run only when
	 * location is denied.
	 */
	public boolean mustShowLocationPermissionDisclosureOnShowFields(ActivityTask currentActivityTask, Section currentSection) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			if (isLocationPermissionDenied()) {
				return sectionFieldsCapturesGeoCoordinates(currentActivityTask, currentSection);
			}
		}

		return false;
	}

	/**
	 * A request counts as denied if any single permission was refused. Empty result arrays leave
	 * the flag false, so the grant branch runs.
	 */
	public void onPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		boolean permissionDenied = false;

		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				permissionDenied = true;
				break;
			}
		}

		// Each code matches the one used when requesting: 1000 comes from
		// verifyPermissionsAfterStartApp, 2000 from verifyPermissionsOnShowTasks, and the others
		// from callers. On denial each listed code shows the same message, carrying the code, the
		// workspace and the user.
		switch (requestCode) {
			case 1000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					// All start-up permissions were granted, so entry into the app resumes with
					// the workspace and user from another app.
					new ActionUMovEnter(activity, workspace, user).execute();
				}

				break;
			}

			// For this code only a denial has a follow-up; a grant does nothing further.
			case 2000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				}

				break;
			}

			// The two login-test codes differ only in the GPS source the test uses: the native API
			// here, and Google Play Services for 7000.
			case 8000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					ActionActivityLoginTests actionActivityLogin = new ActionActivityLoginTests(activity);
					actionActivityLogin.setExecuteGPSCoordinatesFromNativeApi(true);

					actionActivityLogin.execute();
				}

				break;
			}

			case 7000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					ActionActivityLoginTests actionActivityLogin = new ActionActivityLoginTests(activity);
					actionActivityLogin.setExecuteGPSCoordinatesFromGooglePlayServices(true);

					actionActivityLogin.execute();
				}

				break;
			}

			// On grant, GPS tracking is managed before the task list opens and the current
			// activity is finished.
			case 3000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					GpsTrackingProviderFactory.getInstance().manageGpsTrackingService(activity);

					ActionShowTasks actionShowTasks = new ActionShowTasks(activity);
					actionShowTasks.setFinishActivity(true);
					actionShowTasks.execute();
				}

				break;
			}

			case 4000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					ActionExecuteActivityTask actionExecuteActivityTask = new ActionExecuteActivityTask(activity);
					actionExecuteActivityTask.setFinishActivity(true);
					actionExecuteActivityTask.execute();
				}

				break;
			}

			case 5000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					ActionShowWebRouter webRouter = new ActionShowWebRouter(activity, null);
					webRouter.setFinishActivity(true);
					webRouter.execute();
				}

				break;
			}

			case 6000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					// Reopens the fields for the section currently held by TaskExecutionManager
					// and finishes the current activity.
					ActionShowFields actionShowFields = new ActionShowFields(activity, 1, (byte) 1, false, TaskExecutionManager.getInstance().getCurrentSection());
					actionShowFields.setFinishActivity(true);
					actionShowFields.execute();
				}

				break;
			}

			case 11000: {
				if (permissionDenied) {
					new ActionShowDangerousPermissionsDeniedByUserMessage(activity, requestCode, workspace, user).execute();
				} else {
					AppRuntime appRuntime = new AppRuntime(activity);
					// Re-selects the activity task whose id AppRuntime saved before the audio
					// request.
					ActivityTask currentActivityTask = new ActivityTaskService(activity)
							.retrieveById(appRuntime.getSelectedActivityTaskIdBeforeAllowAudioRecorder());

					 (new ActionSelectActivityTask(activity, currentActivityTask)).execute();
				}

				break;
			}

			// Other codes belong to components: a TTActionBarActivity supplies the runnable
			// registered for the code. A denial, or any other activity type, does nothing.
			default: {
				if (!permissionDenied) {
					if (activity instanceof TTActionBarActivity) {
						Runnable runnable = ((TTActionBarActivity) activity).getComponentRunnableToExecuteAfterAllowAndroidPermission(requestCode);
						runnable.run();
					}
				}

				break;
			}
		}
	}

	/**
	 * Requests audio with no version or permission-state check, unlike
	 * verifyAudioRecorderPermissions.
	 */
	public void requestAudioRecorderPermissionFromAudioRecorderDisclosure(int requestCode) {
		List<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.RECORD_AUDIO);

		verifyDeniedPermissionsAndRequestPermissions(requestCode, permissions, true);
	}

	/**
	 * Only denied location permissions are requested; for example, when just coarse is missing,
	 * only coarse is asked for. Returns true when both are already granted or below Marshmallow.
	 */
	public boolean requestLocationPermissionFromGpsTest(int requestCode) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> permissions = new ArrayList<>();

			if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}

			if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}

			return verifyDeniedPermissionsAndRequestPermissions(requestCode, permissions, true);
		}

		return true;
	}

	/**
	 * Asks for both location permissions whichever of them is already granted.
	 */
	public void requestLocationPermissionFromLocationDisclosure(int requestCode) {
		List<String> permissions = new ArrayList<>();
		permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

		verifyDeniedPermissionsAndRequestPermissions(requestCode, permissions, true);
	}

	/**
	 * True if the section has fields that need location or the activity task has a linear-distance
	 * value expression.
	 */
	public boolean sectionFieldsCapturesGeoCoordinates(ActivityTask currentActivityTask, Section currentSection) {
		return new FieldService(activity).hasFieldsThatRequireLocationPermission(currentSection.getId()) || new ValueExpressionService(activity).existsLinearDistanceValueExpression(
				currentActivityTask.getId());
	}

	/**
	 * With requestPermissions false this only reports whether audio is granted, without showing a
	 * dialog.
	 */
	public boolean verifyAudioRecorderPermissions(int requestCode, boolean requestPermissions) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> permissions = new ArrayList<>();

			if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
				permissions.add(Manifest.permission.RECORD_AUDIO);
			}

			return verifyDeniedPermissionsAndRequestPermissions(requestCode, permissions, requestPermissions);
		}

		return true;
	}

	public boolean verifyCameraPermission(int requestCode) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> permissions = new ArrayList<>();

			if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
				permissions.add(Manifest.permission.CAMERA);
			}

			return verifyDeniedPermissionsAndRequestPermissions(requestCode, permissions, true);
		}

		return true;
	}

	/**
	 * On Android 13 and later the notifications permission is checked, and earlier versions check
	 * external storage reading. The fixed code 1000 makes onPermissionsResult resume app entry on
	 * grant.
	 */
	public boolean verifyPermissionsAfterStartApp(boolean requestPermissions) {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> permissions = new ArrayList<>();

			if (UMovUtils.isAndroid13OrHigherVersion()) {
				if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
					permissions.add(Manifest.permission.POST_NOTIFICATIONS);
				}
			} else {
				if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
					permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
				}
			}

			return verifyDeniedPermissionsAndRequestPermissions(1000, permissions, requestPermissions);
		}

		return true;
	}

	/**
	 * Uses code 2000 and ignores the result, so the caller goes on without waiting for the answer.
	 */
	public void verifyPermissionsOnShowTasks() {
		if (UMovUtils.isMarshmallowOrHigherVersion()) {
			List<String> permissions = new ArrayList<>();

			if (userNeedsAllowCameraPermission() && (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED)) {
				permissions.add(Manifest.permission.CAMERA);
			}

			verifyDeniedPermissionsAndRequestPermissions(2000, permissions, true);
		}
	}
}
