package com.cyvavik.umovandroid.language;

import java.util.HashMap;

/**
 * Built-in English texts, used while the server has sent no language expressions (before the first sync).
 */
public class LanguageEN implements DefaultLanguage {

    @Override
    public HashMap<String, String> getDictionary() {
        HashMap<String, String> dictionary = new HashMap<>();
        dictionary.put("general.cancel", "Cancel");
        dictionary.put("general.enter", "Sign in");
        dictionary.put("general.message", "Message");
        dictionary.put("general.no", "No");
        dictionary.put("general.ok", "OK");
        dictionary.put("general.OK", "OK");
        dictionary.put("general.yes", "Yes");
        dictionary.put("general.back", "Back");
        dictionary.put("general.exit", "Exit");
        dictionary.put("general.sync", "Sync");
        dictionary.put("general.try", "Try again");
        dictionary.put("login.forgotMyPassword", "Forgot my password");
        dictionary.put("login.placeholder.password", "Password");
        dictionary.put("login.placeholder.user", "User");
        dictionary.put("login.placeholder.workspace", "Workspace");
        dictionary.put("login.signUp", "Sign up");
        dictionary.put("tests.testnetwork", "Test network");
        dictionary.put("tests.testgpsgoogleplayservices", "Test GPS (Google Play Services)");
        dictionary.put("tests.testgps", "Test GPS");
        dictionary.put("tests.externalStorageStatus", "External storage");
        dictionary.put("tests.totalSpace", "Total space:");
        dictionary.put("tests.freeSpace", "Free space:");
        dictionary.put("tests.usagePercentage", "Usage:");
        dictionary.put("tests.request", "Capture:");
        dictionary.put("tests.sendgpsserver", "GPS server:");
        dictionary.put("tests.coordinates", "Coordinates:");
        dictionary.put("tests.fail", "Failed");
        dictionary.put("communicationTest.status", "Server status:");
        dictionary.put("communicationTest.info", "Addresses:");
        dictionary.put("communicationTest.currentUrl", "Server in use:");
        return dictionary;
    }
}
