package model;

/**
 * The chat kit's current user, as UiKit holds it.
 */
public interface UserInfo {
}
