/*
 * Empty class with no fields, methods or annotations.
 */
package me.zenromex.auth.client.model.authorization;

public class Permission {

}
