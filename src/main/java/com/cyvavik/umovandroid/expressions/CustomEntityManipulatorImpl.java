package com.cyvavik.umovandroid.expressions;

/**
 * The custom entity side of a custom entity operand (its entries are read through
 * CustomEntityEntryManipulator); the operand only holds one.
 */
public class CustomEntityManipulatorImpl {
}
