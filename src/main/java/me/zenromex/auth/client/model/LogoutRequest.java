/*
 * Root element with no fields, so it marshals as an empty element.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "logoutRequest")
public class LogoutRequest {

}
