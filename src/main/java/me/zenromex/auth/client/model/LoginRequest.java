/*
 * Login body where domain, login and password are fixed at construction. Module and user agent are
 * optional and are added through setters before marshalling; any that is never set stays null.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "loginRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class LoginRequest {

    private String domain;

    private String login;

    private String password;

    private String module;

    private UserAgent userAgent;

    /**
     * No-argument constructor kept package-private for JAXB alone.
     */
    LoginRequest() {
    }

    public LoginRequest(final String domain, final String login, final String password) {
        this.domain = domain;
        this.login = login;
        this.password = password;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public void setUserAgent(final UserAgent userAgent) {
        this.userAgent = userAgent;
    }

}
