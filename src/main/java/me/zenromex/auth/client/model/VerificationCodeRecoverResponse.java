/*
 * Code recovery result, made of the inherited success flag and message.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "verificationCodeRecoverResponse")
public class VerificationCodeRecoverResponse extends AuthResponse {

}
