/*
 * Holds a Serializable snapshot of media sending progress: the network name, the package number
 * out of the total package count, the maximum package size, and the current media index with how
 * many medias remain.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class MediaSyncStatus implements Serializable {
    private String network;
    private int packageNumber;
    private int totalPackagesCount;
    private int maxPackageSize;
    /**
     * currentMediaIndex and remainingMediasCount are set independently, and nothing here keeps
     * them consistent with each other.
     */
    private int currentMediaIndex;
    private int remainingMediasCount;

    /**
     * Only network is set, to blank; every count and index starts at zero until its setter runs.
     */
    public MediaSyncStatus() {
        this.network = "";
    }

    public int getCurrentMediaIndex() {
        return this.currentMediaIndex;
    }

    public int getMaxPackageSize() {
        return maxPackageSize;
    }

    public String getNetwork() {
        return network;
    }

    public int getPackageNumber() {
        return packageNumber;
    }

    public int getRemainingMediasCount() {
        return remainingMediasCount;
    }

    public int getTotalPackagesCount() {
        return totalPackagesCount;
    }

    public void setCurrentMediaIndex(int currentMediaIndex) {
        this.currentMediaIndex = currentMediaIndex;
    }

    public void setMaxPackageSize(int maxPackageSize) {
        this.maxPackageSize = maxPackageSize;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    public void setRemainingMediasCount(int remainingMediasCount) {
        this.remainingMediasCount = remainingMediasCount;
    }

    public void setTotalPackagesCount(int totalPackagesCount) {
        this.totalPackagesCount = totalPackagesCount;
    }
}
