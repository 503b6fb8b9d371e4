package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;

/**
 * One line of an online query answer: the section it is asked again under, its internal id, the
 * text shown and the address to share its data from (empty when there is none).
 */
public class ListItemOnlineQuery implements Serializable {

    private final String syncEntityId;
    private final String internalId;
    private final String description;
    private final String urlForGetAndShareData;

    public ListItemOnlineQuery(String syncEntityId, String internalId, String description, String urlForGetAndShareData) {
        this.syncEntityId = syncEntityId;
        this.internalId = internalId;
        this.description = description;
        this.urlForGetAndShareData = urlForGetAndShareData;
    }

    public String getSyncEntityId() {
        return syncEntityId;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getUrlForGetAndShareData() {
        return urlForGetAndShareData;
    }

    @Override
    public String toString() {
        return description;
    }
}
