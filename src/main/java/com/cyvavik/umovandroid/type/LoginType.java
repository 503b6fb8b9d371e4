/*
 * Decodes integer login-type identifiers and records, for each type, whether that login is
 * authenticated by SMS. Only USER_WORKSPACE_SMS and USER_WORKSPACE_SMS_NFC set that flag.
 */
package com.cyvavik.umovandroid.type;

public enum LoginType {

    UNKNOW(0, false),
    USER_WORKSPACE_PASSWORD(1, false),
    USER_WORKSPACE_SMS(2,  true),
    VISITOR(4,  false),
    AUTOMATIC(5,  false),
    USER_WORKSPACE_PASSWORD_NFC(6, false),
    USER_WORKSPACE_SMS_NFC(7, true),
    ;

    private final int identifier;
    private final boolean authenticatedWithSMS;

    LoginType(int identifier, boolean authenticatedWithSMS) {
        this.identifier = identifier;
        this.authenticatedWithSMS = authenticatedWithSMS;
    }

    /**
     * No constant uses 3, so 3 and any other unlisted value return UNKNOW, the same as 0.
     */
    public static LoginType parseByIdentifier(int identifier) {
        LoginType[] loginTypeList = LoginType.values();
        for (LoginType loginType : loginTypeList) {
            if (loginType.getIdentifier() == identifier) {
                return loginType;
            }
        }

    return UNKNOW;
    }

    public int getIdentifier() {
        return identifier;
    }

    public boolean isAuthenticatedWithSMS() {
        return authenticatedWithSMS;
    }
}
