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
        return dictionary;
    }
}
