/*
 * Client description nested in LoginRequest: the platform, its version and the app version. It has
 * no root element, so it is only marshalled inside another element.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class UserAgent {

    private String platform;

    private String platformVersion;

    private String appVersion;

    UserAgent() {
    }

    public UserAgent(final String platform, final String platformVersion, final String appVersion) {
        this.platform = platform;
        this.platformVersion = platformVersion;
        this.appVersion = appVersion;
    }

}
