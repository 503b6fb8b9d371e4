package com.cyvavik.umovandroid.lib.expressions.operand.item;

/**
 * An item attribute was asked for while no item is being executed.
 */
public class NoCurrentItemException extends Exception {
}
