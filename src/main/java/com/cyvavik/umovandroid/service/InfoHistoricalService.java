/*
 * Records InfoHistorical rows with device and session state at two moments: login (moment 1,
 * activity historical id 0) and finishing an activity (moment 0). Every create passes through the
 * overridden create, which first fills system fields and fixed placeholders and then hands the row
 * to CrudService. Rows can be deleted by activity historical id or by a list of ids.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.os.Build;

import com.cyvavik.umovandroid.dao.InfoHistoricalDAO;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.InfoHistorical;
import com.cyvavik.umovandroid.type.StatusGooglePlayServicesType;

import java.util.Date;
import java.util.List;

public class InfoHistoricalService extends CrudService<InfoHistorical> {

    /**
     * The same DAO instance that was handed to the superclass, cast once for its extra delete
     * method.
     */
    private final InfoHistoricalDAO infoHistoricalDao;

    public InfoHistoricalService(final Context context) {
        super(new InfoHistoricalDAO(context));

        this.infoHistoricalDao = (InfoHistoricalDAO) getDAO();
    }

    /**
     * Stamps the current sync counter, the current time in the internal date format, the activity
     * historical id and the Google Play Services status.
     */
    private InfoHistorical fillFieldsInfoHistorical(long activityHistoricalId) {
        InfoHistorical infoHistorical = new InfoHistorical();
        SyncCounterAndVerbasService syncCounterService = SyncCounterAndVerbasService.getInstance();
        DateFormatter dateFormatter = new DateFormatter();

        infoHistorical.setSyncCounter(syncCounterService.getSyncCounter());
        infoHistorical.setDateAndTime(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
        infoHistorical.setActivityHistoricalId(activityHistoricalId);
        infoHistorical.setStatusGooglePlayServices(StatusGooglePlayServicesType.Companion.getStatusGooglePlayServices(this.getContext()));

        return infoHistorical;
    }

    /**
     * Returns an empty string when reading the battery throws, so the record is still created.
     */
    private String getBatteryLevel(PhoneParametersService phoneParametersService) {
        String batteryLevelString = "";

        try {
            batteryLevelString = String.valueOf(phoneParametersService.getDeviceBatteryLevel());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return batteryLevelString;
    }

    public void createInfoHistoricalWhenDoLogin() {
        // Id 0 is used because no activity historical exists at login.
        InfoHistorical infoHistorical = this.fillFieldsInfoHistorical(0);
        infoHistorical.setMoment(1);

        this.create(infoHistorical);
    }

    public void createInfoHistoricalWhenFinishActivity(long activityHistoricalId) {
        InfoHistorical infoHistorical = this.fillFieldsInfoHistorical(activityHistoricalId);
        infoHistorical.setMoment(0);

        this.create(infoHistorical);
    }

    public DataResult<InfoHistorical> deleteByActivityHistoricalId(long activityHistoricalId) {
        return ((InfoHistoricalDAO) this.getDAO()).deleteByActivityHistoricalId(activityHistoricalId);
    }

    public DataResult<InfoHistorical> deleteSentHistoricals(List<Long> uuidList) {
        return this.infoHistoricalDao.deleteSentHistoricals(uuidList);
    }

    /**
     * One catch covers everything, so an exception midway leaves the remaining fields, including
     * the placeholders, unset while creation still goes ahead.
     */
    public void fillSystemFields(InfoHistorical infoHistorical) {

        try {
            PhoneParametersService phoneParametersService = new PhoneParametersService(this.getContext());

            infoHistorical.setPlatformAPILevel(String.valueOf(Build.VERSION.SDK_INT));
            infoHistorical.setBatteryLevel(this.getBatteryLevel(phoneParametersService));
            infoHistorical.setDeviceManufacturer(Build.MANUFACTURER);
            infoHistorical.setDeviceModel(Build.MODEL);
            infoHistorical.setPlatformVersion(String.valueOf(Build.VERSION.RELEASE));
            infoHistorical.setDeviceId(phoneParametersService.getuMovDeviceId());

            this.setGpsAndNetworkStateIntoHistorical(infoHistorical, phoneParametersService);

            // Telephony identifiers are never read; fixed placeholder strings are stored instead.
            infoHistorical.setImsi("UNAVAILABLE_IMSI");
            infoHistorical.setDeviceSerialNumber("UNAVAILABLE_DEVICE_SERIAL_NUMBER");
            infoHistorical.setPhoneNumber("UNAVAILABLE_PHONE_NUMBER");
            infoHistorical.setSignalLevel("UNAVAILABLE_SIGNAL_LEVEL");
            infoHistorical.setIccid("UNAVAILABLE_ICCID");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setGpsAndNetworkStateIntoHistorical(InfoHistorical infoHistorical, PhoneParametersService phoneParametersService) {
        infoHistorical.setGpsEnabled(phoneParametersService.isGPSEnabled());
        infoHistorical.setNetworkEnabled(phoneParametersService.isNetworkEnabled());
    }

    @Override
    public DataResult<InfoHistorical> create(InfoHistorical historical) {
        // The fields must be filled before super.create so that they are persisted with the row.
        this.fillSystemFields(historical);
        return super.create(historical);
    }

}
