/*
 * Sign-up body of domain and module, fixed at construction. The package-private constructor exists
 * only for JAXB.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "signUpRequest")
@XmlAccessorType(XmlAccessType.FIELD)
public class SignUpRequest {

    private String domain;

    private String module;

    SignUpRequest() {
    }

    public SignUpRequest(final String domain, final String module) {
        this.domain = domain;
        this.module = module;
    }

}
