/*
 * Owns the "videos" directory under the app's files directory: creates it on construction, builds
 * unique MP4 file paths inside it and deletes it through UMovUtils.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

public class VideoService {

	private final UMovUtils utils;
	private File videosDirectory;

	/**
	 * Exceptions while preparing the directory are printed and construction continues.
	 */
	public VideoService(Context context) {
		try{
			videosDirectory = new File(context.getFilesDir().getAbsolutePath() + File.separator + "videos");
			if (!videosDirectory.exists()){
				videosDirectory.mkdir();	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		utils = new UMovUtils(context);
	}
	
	public void deleteAllVideoFiles() {
		utils.deleteDirectory(videosDirectory);
	}
	
	/**
	 * Joins the item id, an underscore and the current milliseconds, so item 42 gives a name like
	 * 42_<millis>.mp4.
	 */
	public String getVideoFileNameWithPath(long sectionItemId) {
		return this.getVideosDirectoryPath()+File.separator + String.valueOf(sectionItemId) + "_" + System.currentTimeMillis() + ".mp4";
	}
	
	public String getVideosDirectoryPath() {
		return videosDirectory.getAbsolutePath();
	}
}
