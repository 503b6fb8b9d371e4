/*
 * Reads and writes a fixed set of app state values in one private SharedPreferences file, with one
 * getter and setter per key and each getter supplying its own default when the key is absent.
 * Every method opens the preferences again through getContext, so instances cache no values and
 * any number of them see the same data. Each setter builds a new editor, so values are written one
 * at a time rather than in batches. clearData and resetTimeWorkVariables chain many setters to
 * return groups of keys to their defaults, and they also reach into ChatService and AgentService.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ChatService;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Provide a simple facade to get and set data values in storage (shared preferences)
 */
public class AppRuntime {

	/**
	 * May be null; getContext then falls back to the application context, so an instance can be
	 * built without a caller's context.
	 */
	private final Context context;

	public AppRuntime(Context ctx){
		this.context = ctx;
	}

	private Context getContext() {
		return context == null ? UMovApplication.getInstance().getApplicationContext() : context;
	}

	private SharedPreferences.Editor getEditor(){
		return this.getSharedPreferences().edit();
	}
	
	/**
	 * The file name is a fixed literal and MODE_PRIVATE keeps the file to this app; lookups go by
	 * exact string, so renaming this literal or any key below makes previously stored values
	 * unreadable.
	 */
	private SharedPreferences getSharedPreferences(){
		return getContext().getSharedPreferences("com.cyvavik.umovandroid.util.AppRuntime", Context.MODE_PRIVATE);
	}
	
	// Some persistent data, like the selected language, is not cleaned up here.
	public void clearData () {
		// Each value written here matches the default its getter returns, except the draw color,
		// whose getter defaults to Color.RED but which is reset to 0. Keys left untouched include
		// currentLanguage, blueGreenMode, certificateKeys, the background sync disclosure flag,
		// the dotUmov flag, both geoPositionHistoricalLog flags and
		// selectedActivityTaskIdBeforeAllowAudioRecorder. Each setter commits on its own, so
		// clearing runs as many separate synchronous writes rather than one atomic update.
		setTourDone(false);
		setSearchBarAnimationShowed(false);
		setWebRouterRouteType(0);
		setWebRouterTransportType(0);
		setWebRouterOrigin(2);
		setWebRouterDestination(-1);
		setAddressSectionFieldSearchMode(0);
		setAddressSectionFieldCityContext("");
		setAddressSectionFieldStateContext("");
		setAddressSectionFieldCountryContext("");
		setLastUserClickDateAndTime(0);
		setColorSelectedInDrawEditPhotoView(0);
		setDashTypeSelectedInDrawEditPhotoView(0);
		setMandatorySideMenuActivityTaskAsExecuted(false);
		setSelectedTabIndexTasksScreen(0);
		setDateAndTimeSinceLastTask("");
		setSelectedSearchTaskAndLocationFields(new HashSet<String>());
		setSearchTaskAndLocationFieldsAlreadyUpdated(false);
		setDateLastExecutionActivityTaskSideMenuOnFirstOnDay("");
		setIdFromLocationFromLastActivityTaskExecuted(0);
		setOptionalUpdateVersionMessageAlreadyShowed(false);
		// Also clears a flag held by ChatService, so this step changes state outside this
		// preferences file.
		ChatService.setSandBirdStarted(false);
		setModeTaskSearchManuallyChanged(false);
		// resetTimeWorkVariables does not touch timeWorkDate, which is why the next line clears it
		// separately.
		resetTimeWorkVariables();
		setTimeWorkDate("");
	}
	
	public boolean geoPositionHistoricalLogChangedUser() {
		// The stored key is geoPositionHistoricalLogChangeUser, which differs from this method's
		// name; setGeoPositionHistoricalLogChangeUser writes the same key, and the logoff pair
		// likewise shares geoPositionHistoricalLogUserDoLogoff.
		return getSharedPreferences().getBoolean("geoPositionHistoricalLogChangeUser", false);
	}
	
	public boolean geoPositionHistoricalLogUserDidLogoff() {
		return getSharedPreferences().getBoolean("geoPositionHistoricalLogUserDoLogoff", false);
	}
	
	public String getAddressSectionFieldCityContext() {
		return getSharedPreferences().getString("addressSectionFieldCityContext", "");
	}
	
	public String getAddressSectionFieldCountryContext() {
		return getSharedPreferences().getString("addressSectionFieldCountryContext", "");
	}
	
	public int getAddressSectionFieldSearchMode() {
		return getSharedPreferences().getInt("addressSectionFieldSearchMode", 0);
	}
	
	public String getAddressSectionFieldStateContext() {
		return getSharedPreferences().getString("addressSectionFieldStateContext", "");
	}
	
	public long getColorSelectedInDrawEditPhotoView() {
		// Colors are stored as long, so an int such as Color.RED widens on the way in; the
		// Color.RED default applies only while the key has never been written.
		return getSharedPreferences().getLong("colorSelectedInDrawEditPhotoView", Color.RED);
	}
	
	public String getCurrentLanguage() {
		SharedPreferences preferences = getSharedPreferences();
		// In both branches the fallback is the device locale's language code, so callers get a
		// language even before setCurrentLanguage has run.
		if (preferences == null) {
			return Locale.getDefault().getLanguage();
		}
		return preferences.getString("currentLanguage", Locale.getDefault().getLanguage());
	}
	
	public int getDashTypeSelectedInDrawEditPhotoView() {
		return getSharedPreferences().getInt("dashTypeSelectedInDrawEditPhotoView", 0);
	}
	
	public String getDateAndTimeSinceLastTask() {
		return getSharedPreferences().getString("dateAndTimeSinceLastTask", "");
	}

	public String getDateLastExecutionActivityTaskSideMenuOnFirstOnDay() {
		return getSharedPreferences().getString("dateLastExecutionActivityTaskSideMenuOnFirstOnDay", "");
	}
	
	public long getIdFromLocationFromLastActivityTaskExecuted() {
		return getSharedPreferences().getLong("idFromLocationFromLastActivityTaskExecuted", 0);
	}
	
	public long getLastUserClickDateAndTime() {
		return getSharedPreferences().getLong("lastUserClickDateAndTime", 0);
	}
	
	public Set<String> getPublicKeysFromSharedPreferences() {
		// The set returned by getStringSet must not be modified in place; copy it, change the copy
		// and store it with setPublicKeysInSharedPreferences. A new empty set is returned when the
		// key is absent.
		return getSharedPreferences().getStringSet("certificateKeys", new HashSet<String>());
	}
	
	public long getSelectedActivityTaskIdBeforeAllowAudioRecorder() {
		return getSharedPreferences().getLong("selectedActivityTaskIdBeforeAllowAudioRecorder", 0);
	}
	
	 public Set<String> getSelectedSearchTaskAndLocationFields() {
		 // Same rule as the public keys set: treat the result as read-only and write changes back
		 // through the setter.
		 return getSharedPreferences().getStringSet("selectedSearchTaskAndLocationFields", new HashSet<String>());
	 }
	
	public int getSelectedTabIndexTasksScreen() {
		return getSharedPreferences().getInt("selectedTabIndexTasksScreen", 0);
	}
	
	public String getStartRestTimeWorkIntervalsDescription() {
		return getSharedPreferences().getString("startRestTimeWorkIntervalsDescription", "");
	}
	
	public String getStartRestTimeWorkIntervalsInitialHour() {
		return getSharedPreferences().getString("startRestTimeWorkIntervalsInitialHour", "");
	}
	
	public String getStartRestTimeWorkIntervalsMaxRestTime() {
		return getSharedPreferences().getString("startRestTimeWorkIntervalsMaxRestTime", "");
	}
	
	public String getTimeWorkDate() {
		return getSharedPreferences().getString("timeWorkDate", "");
	}
	
	public int getTimeWorkIntervalsSequence() {
		return getSharedPreferences().getInt("timeWorkIntervalsSequence", 0);
	}
	
	public int getWebRouterDestination() {
		// The defaults of -1 here and 2 for the origin equal the values clearData writes, so a
		// cleared state reads the same as a fresh one; changing one side alone breaks that match.
		return getSharedPreferences().getInt("webRouterDestination", -1);
	}
	
	public int getWebRouterOrigin() {
		return getSharedPreferences().getInt("webRouterOrigin", 2);
	}
	
	public int getWebRouterRouteType() {
		return getSharedPreferences().getInt("webRouterRouteType", 0);
	}
	
	public int getWebRouterTransportType() {
		return getSharedPreferences().getInt("webRouterTransportType", 0);
	}
	
	public boolean isBackgroundSyncDataOnlyDisclosureAsAlreadyViewed() {
		return getSharedPreferences().getBoolean("backgroundSyncDataOnlyDisclosureAsAlreadyViewed", false);
	}
	
	public boolean isBlueGreenModeOn() {
		return getSharedPreferences().getBoolean("blueGreenMode", false);
	}
	
	public boolean isDotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG() {
		// Only ever set to true, by a setter that takes no argument, and clearData leaves it
		// alone, so once set it stays set as far as this class is concerned.
		return getSharedPreferences().getBoolean("dotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG", false);
	}
	
	public boolean isMandatorySideMenuActivityTaskExecuted() {
		return getSharedPreferences().getBoolean("mandatorySideMenuActivityTaskAsExecuted", false);
	}
	
	public boolean isModeTaskSearchManuallyChanged() {
		return getSharedPreferences().getBoolean("modeTaskSearchManuallyChanged", false);
	}
	
	public boolean isOptionalUpdateVersionMessageAlreadyShowed() {
		return getSharedPreferences().getBoolean("optionalUpdateVersionMessageAlreadyShowed", false);
	}

	public boolean isSearchTaskAndLocationFieldsAlreadyUpdated() {
		return getSharedPreferences().getBoolean("searchTaskAndLocationFieldsAlreadyUpdated", false);
	}
	
	public boolean isTourDone() {
		return getSharedPreferences().getBoolean("tour_done", false);
	}
	
	public void resetTimeWorkVariables() {
		// The sequence goes back to 0 and the three rest interval strings to empty, matching their
		// getter defaults.
		this.setTimeWorkIntervalsSequence(0);
		this.setStartRestTimeWorkIntervalsInitialHour("");
		this.setStartRestTimeWorkIntervalsDescription("");
		this.setStartRestTimeWorkIntervalsMaxRestTime("");
		
		//Reset the working journey status
		AgentService service = new AgentService(getContext());
		service.setCurrentWorkingJourneyStatus(0);
	}
	
	public void setAddressSectionFieldCityContext(String addressSectionFieldCityContext) {
		Editor edit = getEditor();
		edit.putString("addressSectionFieldCityContext", addressSectionFieldCityContext);
		// commit writes to disk synchronously before returning, so the value is persisted when the
		// setter returns; every setter here uses it except the two geoPositionHistoricalLog ones.
		edit.commit();
	}
	
	public void setAddressSectionFieldCountryContext(String addressSectionFieldCountryContext) {
		Editor edit = getEditor();
		edit.putString("addressSectionFieldCountryContext", addressSectionFieldCountryContext);
		edit.commit();
	}
	
	public void setAddressSectionFieldSearchMode(int addressSectionFieldSearchMode) {
		Editor edit = getEditor();
		edit.putInt("addressSectionFieldSearchMode", addressSectionFieldSearchMode);
		edit.commit();
	}
	
	public void setAddressSectionFieldStateContext(String addressSectionFieldStateContext) {
		Editor edit = getEditor();
		edit.putString("addressSectionFieldStateContext", addressSectionFieldStateContext);
		edit.commit();
	}
	
	public void setBackgroundSyncDataOnlyDisclosureAsAlreadyViewed(boolean sync) {
		Editor edit = getEditor();
		edit.putBoolean("backgroundSyncDataOnlyDisclosureAsAlreadyViewed", sync);
		edit.commit();
	}
	
	public void setBlueGreenMode(boolean blueGreenMode) {
		Editor edit = getEditor();
		edit.putBoolean("blueGreenMode", blueGreenMode);
		edit.commit();
	}
	
	public void setColorSelectedInDrawEditPhotoView(long color) {
		Editor edit = getEditor();
		edit.putLong("colorSelectedInDrawEditPhotoView", color);
		edit.commit();
	}
	
	public void setCurrentLanguage(String language) {
		Editor edit = getEditor();
		edit.putString("currentLanguage", language);
		edit.commit();
	}
	
	public void setDashTypeSelectedInDrawEditPhotoView(int dashTypeSelectedInDrawEditPhotoView) {
		Editor edit = getEditor();
		edit.putInt("dashTypeSelectedInDrawEditPhotoView", dashTypeSelectedInDrawEditPhotoView);
		edit.commit();
	}
	
	public void setDateAndTimeSinceLastTask(String dateAndTimeSinceLastTask) {
		Editor edit = getEditor();
		edit.putString("dateAndTimeSinceLastTask", dateAndTimeSinceLastTask);
		edit.commit();
	}
	
	public void setDateLastExecutionActivityTaskSideMenuOnFirstOnDay(String date) {
		Editor edit = getEditor();
		edit.putString("dateLastExecutionActivityTaskSideMenuOnFirstOnDay", date);
		edit.commit();
	}
	
	public void setDotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG() {
		Editor edit = getEditor();
		edit.putBoolean("dotUmovFilesAsDeletedAndLogoFilesAsRenamedToJPG", true);
		edit.commit();
	}
	
	public void setGeoPositionHistoricalLogChangeUser(boolean changedUser) {
		Editor edit = getEditor();
		edit.putBoolean("geoPositionHistoricalLogChangeUser", changedUser);
		// apply updates the in-memory value at once and writes to disk in the background, so a
		// read right after this call already sees the new value.
		edit.apply();
	}
	
	public void setGeoPositionHistoricalLogUserDoLogoff(boolean logoff) {
		Editor edit = getEditor();
		edit.putBoolean("geoPositionHistoricalLogUserDoLogoff", logoff);
		edit.apply();
	}
	
	public void setIdFromLocationFromLastActivityTaskExecuted(long id) {
		Editor edit = getEditor();
		edit.putLong("idFromLocationFromLastActivityTaskExecuted", id);
		edit.commit();
	}
	
	public void setLastUserClickDateAndTime(long lastUserClickDateAndTime) {
		Editor edit = getEditor();
		edit.putLong("lastUserClickDateAndTime", lastUserClickDateAndTime);
		edit.commit();
	}
	
	public void setMandatorySideMenuActivityTaskAsExecuted(boolean checked) {
		Editor edit = getEditor();
		edit.putBoolean("mandatorySideMenuActivityTaskAsExecuted", checked);
		edit.commit();
	}
	
	public void setModeTaskSearchManuallyChanged(boolean changed) {
		Editor edit = getEditor();
		edit.putBoolean("modeTaskSearchManuallyChanged", changed);
		edit.commit();
	}
	
	public void setOptionalUpdateVersionMessageAlreadyShowed(boolean showed) {
		Editor edit = getEditor();
		edit.putBoolean("optionalUpdateVersionMessageAlreadyShowed", showed);
		edit.commit();
	}
	
	public void setPublicKeysInSharedPreferences(Set<String> publicKeys) {
		Editor edit = getEditor();
		edit.putStringSet("certificateKeys", publicKeys);
		edit.commit();
	}

	public void setSearchBarAnimationShowed(boolean showed) {
		Editor edit = getEditor();
		edit.putBoolean("searchBarAnimationShowed", showed);
		edit.commit();
	}

	public void setSearchTaskAndLocationFieldsAlreadyUpdated(boolean alreadyUpdated) {
		Editor edit = getEditor();
		edit.putBoolean("searchTaskAndLocationFieldsAlreadyUpdated", alreadyUpdated);
		edit.commit();
	}

	public void setSelectedActivityTaskIdBeforeAllowAudioRecorder(long id) {
		Editor edit = getEditor();
		edit.putLong("selectedActivityTaskIdBeforeAllowAudioRecorder", id);
		edit.commit();
	}
	
	public void setSelectedSearchTaskAndLocationFields(Set<String> selectedSearchTaskAndLocationFields) {
		Editor edit = getEditor();
		// clearData passes a new empty HashSet here, so after clearing the getter returns an empty
		// set.
		edit.putStringSet("selectedSearchTaskAndLocationFields", selectedSearchTaskAndLocationFields);
		edit.commit();
	}
	
	public void setSelectedTabIndexTasksScreen(int tabIndex) {
		Editor edit = getEditor();
		edit.putInt("selectedTabIndexTasksScreen", tabIndex);
		edit.commit();
	}
	
	public void setStartRestTimeWorkIntervalsDescription(String description) {
		Editor edit = getEditor();
		edit.putString("startRestTimeWorkIntervalsDescription", description);
		edit.commit();
	}
	
	public void setStartRestTimeWorkIntervalsInitialHour(String hour) {
		Editor edit = getEditor();
		edit.putString("startRestTimeWorkIntervalsInitialHour", hour);
		edit.commit();
	}
	
	public void setStartRestTimeWorkIntervalsMaxRestTime(String time) {
		Editor edit = getEditor();
		edit.putString("startRestTimeWorkIntervalsMaxRestTime", time);
		edit.commit();
	}
	
	public void setTimeWorkDate(String date) {
		Editor edit = getEditor();
		edit.putString("timeWorkDate", date);
		edit.commit();
	}
	
	public void setTimeWorkIntervalsSequence(int timeWorkIntervalsSequence) {
		Editor edit = getEditor();
		edit.putInt("timeWorkIntervalsSequence", timeWorkIntervalsSequence);
		edit.commit();
	}
	
	public void setTourDone(boolean tourDone) {
		Editor edit = getEditor();
		edit.putBoolean("tour_done", tourDone);
		edit.commit();
	}

	public void setWebRouterDestination(int webRouterDestination) {
		Editor edit = getEditor();
		edit.putInt("webRouterDestination", webRouterDestination);
		edit.commit();
	}
	
	public void setWebRouterOrigin(int webRouterOrigin) {
		Editor edit = getEditor();
		edit.putInt("webRouterOrigin", webRouterOrigin);
		edit.commit();
	}

	public void setWebRouterRouteType(int webRouterRouteType) {
		Editor edit = getEditor();
		edit.putInt("webRouterRouteType", webRouterRouteType);
		edit.commit();
	}

	public void setWebRouterTransportType(int webRouterTransportType) {
		Editor edit = getEditor();
		edit.putInt("webRouterTransportType", webRouterTransportType);
		edit.commit();
	}
	
	public boolean thereAreStoredAddressContextFields() {
		String addressSectionFieldCityContext = getAddressSectionFieldCityContext();
		String addressSectionFieldStateContext = getAddressSectionFieldStateContext();
		String addressSectionFieldCountryContext = getAddressSectionFieldCountryContext();
		
		// True when at least one of city, state or country context is non-empty, with
		// TextUtils.isEmpty treating both null and empty as absent. For example, empty city and
		// state with a stored country still yields true, while after clearData all three are empty
		// and it yields false.
		return !TextUtils.isEmpty(addressSectionFieldCityContext) || !TextUtils.isEmpty(addressSectionFieldStateContext) || !TextUtils.isEmpty(addressSectionFieldCountryContext);
	}
}
