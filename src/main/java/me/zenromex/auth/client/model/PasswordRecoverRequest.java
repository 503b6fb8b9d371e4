/*
 * Password recovery body that names the account by domain and login. It is built with the default
 * constructor and filled by setters, so a field that is never set stays null.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "passwordRecoverRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class PasswordRecoverRequest {

    private String domain;

    private String login;

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

}
