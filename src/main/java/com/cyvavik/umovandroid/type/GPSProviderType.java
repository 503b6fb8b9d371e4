/*
 * Decodes an integer identifier into the location provider strategy: network only, GPS only, both
 * at once, or GPS first and then network.
 */
package com.cyvavik.umovandroid.type;

public enum GPSProviderType {

    GPS_PROVIDER_TYPE_ONLY_NETWORK(0),
    GPS_PROVIDER_TYPE_ONLY_GPS(1),
    GPS_PROVIDER_TYPE_GPS_AND_NETWORK_SIMULTANEOUSLY(2),
    GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK(3),
    ;

    private int identifier;

    GPSProviderType(int identifier) {
        this.identifier = identifier;
    }

    /**
     * Identifiers outside 0 to 3, such as 9, default to
     * GPS_PROVIDER_TYPE_GPS_AND_NETWORK_SIMULTANEOUSLY (value 2), not to the first constant.
     */
    public static GPSProviderType parseByIdentifier(int identifier){
        GPSProviderType[] gpsProviderList = GPSProviderType.values();
        for (GPSProviderType gpsProvider : gpsProviderList) {
            if (gpsProvider.getIdentifier() == identifier) {
                return gpsProvider;
            }
        }

        return GPS_PROVIDER_TYPE_GPS_AND_NETWORK_SIMULTANEOUSLY;
    }

    public int getIdentifier() {
        return identifier;
    }
}
