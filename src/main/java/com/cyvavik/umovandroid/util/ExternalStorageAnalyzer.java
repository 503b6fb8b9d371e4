/*
 * Reports free space, total space and percent used for the volume holding the app's external files
 * directory, through one StatFs taken at construction. Byte figures are block counts times block
 * size; GB figures divide by 1024³ and round to two decimals.
 */
package com.cyvavik.umovandroid.util;

import android.os.StatFs;

import com.cyvavik.umovandroid.UMovApplication;

import java.text.NumberFormat;

public class ExternalStorageAnalyzer {
    private StatFs statFs;

    public ExternalStorageAnalyzer() {
        // If the directory lookup or StatFs fails, statFs stays null and each byte query then
        // returns -1 from its catch.
        try {
            statFs = new StatFs(UMovApplication.getInstance()
                                               .getExternalFilesDir(null)
                                               .getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public double getExternalAvailableSpaceInBytes() {
        try {
            double availableBlocks = statFs.getAvailableBlocks();
            double blockSize = statFs.getBlockSize();
            return (availableBlocks * blockSize);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public double getExternalAvailableSpaceInGB() {
        // E.g. 1610612736 bytes gives 1.5; a -1 error result divides to a tiny negative that
        // rounds to 0.0.
        double gbAvailable = getExternalAvailableSpaceInBytes() / (1024 * 1024 * 1024);
        return Math.round(gbAvailable * 100) / 100d;
    }

    public double getExternalTotalSpaceInBytes() {
        double externalTotalSpaceInBytes;
        try {
            double totalBlocks = statFs.getBlockCount();
            double blockSize = statFs.getBlockSize();
            externalTotalSpaceInBytes = totalBlocks * blockSize;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return externalTotalSpaceInBytes;
    }

    public double getExternalTotalSpaceInGB() {
        double gbTotal = getExternalTotalSpaceInBytes() / (1024 * 1024 * 1024);
        return Math.round(gbTotal * 100) / 100d;
    }

    public int getExternalUsagePercentage() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);
        try {
            // E.g. 64 GB total with 16 GB free gives 48 × 100 / 64 = 75; a zero total makes NaN,
            // which fails to parse and yields 0.
            return Integer.parseInt(nf.format(((getExternalTotalSpaceInBytes() - getExternalAvailableSpaceInBytes()) * 100) / getExternalTotalSpaceInBytes()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
