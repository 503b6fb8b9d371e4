/*
 * One request type serves both steps, told apart by which of the two optional fields is filled.
 * The unused one stays null.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Asks for an authorization code for a module (with the access token), or trades that code for
 * the module's JWT (with the authorization code).
 */
@XmlRootElement(name = "conversationRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class ConversationRequest {

    private String module;

    private String accessToken;

    private String authorizationCode;

    /**
     * No-argument constructor kept package-private for JAXB alone.
     */
    ConversationRequest() {
    }

    /**
     * Pass null for whichever of accessToken or authorizationCode the current step does not use.
     */
    public ConversationRequest(final String module, final String accessToken, final String authorizationCode) {
        this.module = module;
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
    }

}
