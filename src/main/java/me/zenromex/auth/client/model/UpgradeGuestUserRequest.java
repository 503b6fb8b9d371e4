/*
 * Request pairing the guest's access token with an Agent that holds name, login and password, both
 * fixed at construction. The package-private constructor is for JAXB.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "upgradeGuestUserRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class UpgradeGuestUserRequest {

    private String accessToken;

    private Agent agent;

    UpgradeGuestUserRequest() {
    }

    public UpgradeGuestUserRequest(final String accessToken, final Agent agent) {
        this.accessToken = accessToken;
        this.agent = agent;
    }

}
