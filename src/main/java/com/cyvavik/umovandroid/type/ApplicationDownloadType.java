/*
 * Lists the helper applications that can be downloaded, each with a numeric id and an APK file
 * name.
 */
package com.cyvavik.umovandroid.type;

public enum ApplicationDownloadType {

    UMOV_PRINTER(0, "uMovPrinter.apk"),
    BARCODE_SCANNER(1, "BarcodeScanner.apk"),
    SCAN(2, "Scan.apk"),
    SEND_SMS_SERVICE(3, "uMovSendSmsService.apk"),
    QRDROIDZAPPER(4, "QrDroid6.5.apk"),
    UMOV_LABEL_PRINTER(5, "uMovLabelPrinter.apk"),
    ;

    /**
     * Ids run from 0 to 5 in declaration order, so each id equals the constant's ordinal().
     */
    private final int id;
    private final String fileName;

    ApplicationDownloadType(int id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }

    public int getId() {
        return id;
    }
}
