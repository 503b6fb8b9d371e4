/*
 * Declares an empty type with no state or behaviour.
 */
package app.ui.model;

public class MessageViewModel {
}
