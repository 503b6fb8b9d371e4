/*
 * Collects the activity-task icon URLs that still need downloading after a sync, and tells the
 * shared download logic which image kinds are turned on for activity tasks.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesActivityTaskAfterSync extends DownloadImagesEntityAfterSyncService {

    private ActivityTaskService activityTaskService;

    public DownloadImagesActivityTaskAfterSync(Context ctx){
        super(ctx);
        this.activityTaskService = new ActivityTaskService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom(){
        // No custom URL set is built here, and the method returns null rather than an empty set.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored activity task and keeps a URL only when it is non-empty and the
        // inherited isDownloadedImage check says it has not been fetched yet.
        List<ActivityTask> activityTaskList = activityTaskService.retrieveAll().getQueryResult();

        // A HashSet drops repeats, so two tasks sharing one icon URL give a single download.
        Set<String> urls = new HashSet<>();
        for (ActivityTask entity : activityTaskList) {
            if (!TextUtils.isEmpty(entity.getUrlIconDownload()) && !isDownloadedImage(entity.getUrlIconDownload())) {
                urls.add(entity.getUrlIconDownload());
            }
        }
        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom(){
        return false; //Não existe imagem customizada para Activity Task
    }

    @Override
    public boolean isDownloadImagesDefault() {
        // A system parameter turns the default-image download on or off.
        return getSystemParameters().isDownloadAfterExtractionDefaultImageActivityTask();
    }
}
