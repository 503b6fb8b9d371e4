/*
 * Result of a conversation step, made of the inherited success flag and message.
 */
package me.zenromex.auth.client.model;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "conversationResponse")
public class ConversationResponse extends AuthResponse {

}
