/*
 * Result of a password change, made of the inherited success flag and message.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "changePasswordResponse")
public class ChangePasswordResponse extends AuthResponse {

}
