package com.cyvavik.umovandroid.language;

import java.util.HashMap;

/**
 * A built-in dictionary of the app's texts by key, for one language.
 */
public interface DefaultLanguage {

    HashMap<String, String> getDictionary();
}
