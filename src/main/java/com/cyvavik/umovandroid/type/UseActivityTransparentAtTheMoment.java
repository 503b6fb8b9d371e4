/*
 * Keys by integer the two listed cases for a transparent activity: fake GPS validation and the SMS
 * sending service.
 */
package com.cyvavik.umovandroid.type;

public enum UseActivityTransparentAtTheMoment {

    FAKE_GPS_VALIDATION(0),
    SEND_SMS_SERVICE(1),
    ;

    private int key;

    UseActivityTransparentAtTheMoment(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
