/*
 * Empty final class with no members, state or behavior.
 */
package me.zenromex.auth.client;

public final class ClientMarker {

}
