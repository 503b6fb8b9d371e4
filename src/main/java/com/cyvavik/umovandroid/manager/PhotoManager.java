/*
 * Keeps photo numbering state in a lazily created singleton: a running photo number that starts at
 * 1, a photo count, and a table that stores each photo number as both key and value. The count is
 * either stepped up or down one at a time, or overwritten by updatePhotoCount with the size of the
 * media history query result for one task and activity task. releaseInstance drops all of this
 * state, so the next getInstance starts again from defaults.
 */
package com.cyvavik.umovandroid.manager;

import android.content.Context;

import com.cyvavik.umovandroid.service.MediaHistoricalService;

import java.util.Hashtable;

public class PhotoManager {

    private static PhotoManager instance = null;

    private int photoNumber = 1;
    private int photoCounter;
    private Hashtable<Integer, Integer> photosNumbers = new Hashtable<>();
    private Context context;

    /**
     * Only the context passed on the first call after creation or release is kept; contexts passed
     * on later calls are ignored until releaseInstance runs.
     */
    public static PhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoManager();
            instance.context = context;
        }

        return instance;
    }

    public static void releaseInstance() {
        instance = null;
    }

    public void decrementPhotoCounter() {
        photoCounter--;
    }

    public void decrementPhotoNumber() {
        photoNumber--;
    }

    public int getPhotoCounter() {
        return photoCounter;
    }

    public int getPhotoNumber() {
        return photoNumber;
    }

    public Hashtable<Integer, Integer> getPhotosNumbers() {
        return photosNumbers;
    }

    public boolean hasPhotos() {
        return photoCounter > 0;
    }

    public void incrementPhotoCounter() {
        photoCounter++;
    }

    public void incrementPhotoNumber() {
        photoNumber++;
    }

    public boolean isFirstPhoto() {
        return photoNumber == 1;
    }

    public void putPhotoNumber(int number) {
        photosNumbers.put(number, number);
    }

    public void removePhotoNumber(int number) {
        photosNumbers.remove(number);
    }

    public void setPhotoNumber(int photoNumber) {
        this.photoNumber = photoNumber;
    }

    public void startPhotoNumber() {
        this.photoNumber = 0;
    }

    public void updatePhotoCount(long taskID, long activityTaskID) {
        photoCounter = new MediaHistoricalService(context).retrieveActivityTaskImagesByTaskIdAndActivityTask(taskID, activityTaskID)
                .getQueryResult().size();
    }
}
