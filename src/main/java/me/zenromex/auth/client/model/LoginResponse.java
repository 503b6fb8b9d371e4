/*
 * Login result holding the tokens and codes the server may return, read only through getters, and
 * the channel a code was sent through. Any field the reply lacks stays null.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.types.SendType;

@XmlRootElement(name = "loginResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class LoginResponse extends AuthResponse {

    private String accessToken;

    private String thirdPartyToken;

    private String authorizationCode;

    private String jwttoken;

    private SendType sendType;

    public String getAccessToken() {
        return accessToken;
    }

    public String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getJwttoken() {
        return jwttoken;
    }

    /**
     * Compares from the EMAIL side, so a null sendType gives false just as SMS does, and it never
     * throws.
     */
    public boolean isTypeSendingEmail() {
        return SendType.EMAIL.equals(sendType);
    }

}
