package com.cyvavik.umovandroid.util;

import android.text.TextUtils;

/**
 * A server address (host, or host with its path) made into a URL with http or https.
 */
public class HTTPProtocol {

    private final String url;
    private final boolean secure;

    public HTTPProtocol(String url, boolean secure) {
        this.url = url;
        this.secure = secure;
    }

    /** The address with its scheme, unless it already has one. */
    public String getURLWithProtocol() {
        if (url == null)
            return null;
        if (url.startsWith("http://") || url.startsWith("https://"))
            return url;
        return (secure ? "https://" : "http://") + url;
    }

    /** The address with its scheme, the port when given (above 0) and the path complement. */
    public String getCompleteURLWithProtocol(Integer port, String complement) {
        StringBuilder result = new StringBuilder(getURLWithProtocol());
        if (port != null && port > 0) {
            int hostEnd = result.indexOf("/", result.indexOf("://") + 3);
            result.insert(hostEnd < 0 ? result.length() : hostEnd, ":" + port);
        }
        if (!TextUtils.isEmpty(complement)) {
            if (!complement.startsWith("/"))
                result.append('/');
            result.append(complement);
        }
        return result.toString();
    }
}
