package com.cyvavik.umovandroid.model;

/**
 * The language chosen by an agent who registers.
 */
public class Idiom {
}
