/*
 * Agent credentials that JAXB reads straight from the fields, because access is FIELD. The setters
 * only fill them in, and with no getters nothing outside marshalling reads them back.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class Agent {

    private String name;

    private String login;

    private String password;

    public void setName(final String name) {
        this.name = name;
    }

    public void setLogin(final String login) {
        this.login = login;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

}
