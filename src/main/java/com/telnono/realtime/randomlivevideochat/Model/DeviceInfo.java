package com.telnono.realtime.randomlivevideochat.Model;

import java.util.UUID;

import app.database.AppUtils;

/**
 * This device, as the server knows it. Android no longer lets apps read the IMEI, so the id is one
 * made on the first run and kept in the preferences.
 */
public class DeviceInfo {
    /**
     * Made eagerly, so getInstance never returns null.
     */
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The first call makes a random UUID and stores it. Later calls return that same id until the
     * preference is cleared.
     */
    public String getImei() {
        String imei = AppUtils.getPrefString("deviceImei");
        if (imei == null) {
            imei = UUID.randomUUID().toString();
            AppUtils.saveString("deviceImei", imei);
        }
        return imei;
    }
}
