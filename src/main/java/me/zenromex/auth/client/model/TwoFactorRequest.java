/*
 * Second-factor body: the account's domain and login, the verification code the user received, and
 * the module. Setters fill it one field at a time, so any field left unset stays null.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "twoFactorRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class TwoFactorRequest {

    private String domain;

    private String login;

    private String verificationCode;

    private String module;

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public void setVerificationCode(final String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public void setModule(final String module) {
        this.module = module;
    }

}
