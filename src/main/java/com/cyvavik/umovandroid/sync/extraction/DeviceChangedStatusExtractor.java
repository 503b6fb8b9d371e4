/*
 * Copies one record's status code and message into the DeviceChangedStatus given at construction.
 * There is no service, so nothing is deleted at the end.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.DeviceChangedStatus;

public class DeviceChangedStatusExtractor extends EntityExtractor {

    private final DeviceChangedStatus deviceChangedStatus;

    public DeviceChangedStatusExtractor(DeviceChangedStatus deviceChangedStatus) {
        this.deviceChangedStatus = deviceChangedStatus;
    }

    @Override
    public void extractRecord(RecordData recordData) {
        String statusCode = recordData.getNextString();
        String msg = recordData.getNextString();
        // Codes "0" to "3" each set a status. Any other code leaves the status as it was, and the
        // message is still set.
        switch (statusCode) {
            case "0":
                deviceChangedStatus.setStatus(DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED);
                break;
            case "1":
                deviceChangedStatus.setStatus(DeviceChangedStatus.Status.DEPRECATED_DEVICE);
                break;
            case "2":
                deviceChangedStatus.setStatus(DeviceChangedStatus.Status.OUT_OF_WORKING_JOURNEY);
                break;
            case "3":
                deviceChangedStatus.setStatus(DeviceChangedStatus.Status.SCHEDULED_ABSENCE);
                break;
        }
        // Each '#' becomes a line break, so "A#B" becomes "A\nB".
        deviceChangedStatus.setMessage(msg.replace('#', '\n'));
    }

}
