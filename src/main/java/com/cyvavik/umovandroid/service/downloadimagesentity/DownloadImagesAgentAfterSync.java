/*
 * Gathers agent image URLs that were not yet downloaded after a sync, and reports which image
 * kinds are turned on for agents.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DownloadImagesAgentAfterSync extends DownloadImagesEntityAfterSyncService {

    private AgentService agentService;

    public DownloadImagesAgentAfterSync(Context ctx){
        super(ctx);

        this.agentService = new AgentService(ctx);
    }

    @Override
    public Set<String> getUrlImagesCustom() {
        // Returns null, so no custom URL set comes from here even when isDownloadImagesCustom is
        // true.
        return null;
    }

    @Override
    public Set<String> getUrlImagesDefault() {
        // Scans every stored agent, skips empty URLs and those isDownloadedImage already reports,
        // and lets the set merge duplicates.
        List<Agent> agentList = agentService.retrieveAll().getQueryResult();

        Set<String> urls = new HashSet<>();
        for (Agent agent : agentList) {
            if (!TextUtils.isEmpty(agent.getUrlImageAgent()) && !isDownloadedImage(agent.getUrlImageAgent())) {
                urls.add(agent.getUrlImageAgent());
            }
        }

        return urls;
    }

    @Override
    public boolean isDownloadImagesCustom(){
        return getSystemParameters().isDownloadAfterExtractionCustomImageAgent();
    }

    @Override
    public boolean isDownloadImagesDefault() {
        // Default agent images are always enabled, while the custom kind reads a system parameter.
        return true;
    }
}
