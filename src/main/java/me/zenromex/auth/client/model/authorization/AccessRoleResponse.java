/*
 * Access role result carrying only the inherited success flag and message.
 */
package me.zenromex.auth.client.model.authorization;

import javax.xml.bind.annotation.XmlRootElement;

import me.zenromex.auth.client.model.AuthResponse;

@XmlRootElement(name = "accessRoleResponse")
public class AccessRoleResponse extends AuthResponse {

}
