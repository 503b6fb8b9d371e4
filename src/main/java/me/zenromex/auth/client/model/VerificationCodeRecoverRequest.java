/*
 * Password reset by a received code: domain and login name the account, code is the one the user
 * received, and the new password comes twice. Nothing here compares newPassword with
 * confirmPassword; both are sent exactly as set, and any field left unset stays null.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "verificationCodeRecoverRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class VerificationCodeRecoverRequest {

    private String domain;

    private String login;

    private String code;

    private String newPassword;

    private String confirmPassword;

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setNewPassword(final String newPassword) {
        this.newPassword = newPassword;
    }

    public void setConfirmPassword(final String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

}
