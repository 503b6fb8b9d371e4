package com.cyvavik.umovandroid.model;

/**
 * The WhatsApp message to send after an activity is finalized, handed from action to action.
 */
public class WhatsAppMessageData {
}
