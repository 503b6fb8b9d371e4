/*
 * Tracks the app version: a fixed current version string, a stored version row kept through
 * VersionDAO, and a check against a minimal version read from system parameters. saveVersion
 * replaces all stored rows with one row, getStoredVersion reads the first row back, and
 * wasVersionChanged compares that row with the current version.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.VersionDAO;
import com.cyvavik.umovandroid.model.DataResult;

public class VersionService extends CrudService<String> {

	public VersionService(Context context) {
		super(new VersionDAO(context));
	}
	
	/**
	 * Returns false when settings disable minimal version control. Otherwise it compares the
	 * versions as doubles, for example "09.36" gives 9.36, which is below a minimal version of
	 * 9.4. A blank or unparsable minimal version stays 0, so the result is false.
	 */
	public boolean currentVersionIsMinorThanMinimalVersion() {
		boolean disableMinimalVersionControl = new SettingsPropertiesService(getContext()).getSettingsProperties().isDisableMinimalVersionControl();
		if (disableMinimalVersionControl){
			
			return false;
		}
		
		double currentVersion = Double.parseDouble(this.getCurrentVersion());
		SystemParametersService systemParametersService = new SystemParametersService(getContext());
		String minimalVersionString = systemParametersService.getSystemParameters().getMinimalVersion();
		double minimalVersion = 0;
		
		if (!TextUtils.isEmpty(minimalVersionString)) {
			try {
				minimalVersion = Double.parseDouble(minimalVersionString.trim());
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return (currentVersion < minimalVersion ? true : false);
	}
	
	/**
	 * Removes the dot before parsing, so "09.36" becomes "0936", which parses to 936.
	 */
	public int getCurrentDBVersion() {
		String currentVersion = this.getCurrentVersion().replace(".", "");
		return Integer.parseInt(currentVersion);
	}
	
	public String getCurrentVersion() {
		return "09.36";
	}
	
	/**
	 * Returns an empty string when nothing is stored, otherwise the first row.
	 */
	public String getStoredVersion() {
		String result = "";
		DataResult<String> versions = retrieveAll();
		
		if (versions.getQueryResult().size() > 0) {
			result = versions.getQueryResult().get(0);
		}
		
		return result;
	}
	
	public DataResult<String> saveCurrentVersion() {
		return saveVersion(this.getCurrentVersion());
	}
	
	/**
	 * Deletes every stored version before creating the new one, and the returned DataResult
	 * combines both outcomes.
	 */
	public DataResult<String> saveVersion(String version) {
		DataResult<String> deleteVersions = this.deleteAll();
		DataResult<String> createVersion = this.create(version);
		DataResult<String> result = new DataResult<String>(deleteVersions, createVersion);
		return result;
	}

	/**
	 * An empty stored version never equals the current one, so a missing row counts as changed.
	 */
	public boolean wasVersionChanged() {
		return !this.getStoredVersion().equals(this.getCurrentVersion());
	}
}
