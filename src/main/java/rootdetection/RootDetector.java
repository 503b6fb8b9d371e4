/*
 * One call, isRooted, checks the build tags first and then each su path in order, stopping at the
 * first hit.
 */
package rootdetection;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a build signed with test keys or an su binary on the
 * usual paths.
 */
public class RootDetector {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/su/bin/su", "/system/app/Superuser.apk"};

    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    public boolean isRooted() {
        // Build.TAGS can be null, hence the guard; a test-keys tag alone is enough to answer true
        // without touching the file system.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
            return true;
        // Only existence is tested, not whether the file can run; the last entry is a Superuser
        // APK rather than an su binary.
        for (String path : SU_PATHS) {
            if (new File(path).exists())
                return true;
        }
        return false;
    }
}
