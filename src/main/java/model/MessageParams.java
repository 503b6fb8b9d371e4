/*
 * Empty class: it has no fields or methods, so it carries no data.
 */
package model;

public class MessageParams {
}
