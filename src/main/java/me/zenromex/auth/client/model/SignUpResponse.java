/*
 * Sign-up result that also carries an access token, which is null when the reply has none.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "signUpResponse")
@XmlAccessorType(XmlAccessType.FIELD)
public class SignUpResponse extends AuthResponse {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

}
