/*
 * Body of a password change: the access token with the current and the new password, fixed at
 * construction since there are no setters.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "changePasswordRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class ChangePasswordRequest {

    private String accessToken;

    private String currentPassword;

    private String newPassword;

    /**
     * Package-private no-argument constructor that JAXB needs to create the object; other code
     * uses the three-argument one.
     */
    ChangePasswordRequest() {
    }

    public ChangePasswordRequest(final String accessToken, final String currentPassword, final String newPassword) {
        this.accessToken = accessToken;
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
    }

}
