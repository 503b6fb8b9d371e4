package model;

/**
 * A connection the chat kit has put off (UiKit.getPendingState).
 */
public interface ConnectionHandler {
}
