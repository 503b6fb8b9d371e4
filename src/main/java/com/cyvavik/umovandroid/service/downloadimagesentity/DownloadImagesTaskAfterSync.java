/*
 * Collects the task icon URLs still to download after a sync, and reads from system parameters
 * whether default and custom task images are enabled.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesTaskAfterSync extends DownloadImagesEntityAfterSyncService {

    private TaskService taskService;

    public DownloadImagesTaskAfterSync(Context ctx){
        super(ctx);
        this.taskService = new TaskService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        // Returns null, so custom task URLs are not gathered here even when isDownloadImagesCustom
        // is true.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored task and skips empty URLs and those isDownloadedImage already
        // reports; the set keeps one copy of each URL.
        List<Task> taskList = taskService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (Task task : taskList) {
            if (!TextUtils.isEmpty(task.getUrlIconDownload()) && !isDownloadedImage(task.getUrlIconDownload())) {
                urls.add(task.getUrlIconDownload());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom() {
        return getSystemParameters().isDownloadAfterExtractionCustomImageTask();
    }

    @Override
    public boolean isDownloadImagesDefault() {
        return getSystemParameters().isDownloadAfterExtractionDefaultImageTask();
    }

}
