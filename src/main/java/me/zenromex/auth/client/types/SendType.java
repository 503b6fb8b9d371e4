/*
 * Channel a code was sent through; LoginResponse tests it for EMAIL.
 */
package me.zenromex.auth.client.types;

public enum SendType {

    SMS,
    EMAIL

}
