package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Stand-in for Google Play services' advertising id client (an ad service, not rebuilt here).
 * There are no Play services on this host, so getAdvertisingIdInfo throws not-available, unless a
 * test's own call has handed in an id with setTestInfo.
 */
public class AdvertisingIdClient {

    /** Error code that Play services give when they are missing. */
    private static final int SERVICE_MISSING = 1;

    private static Info testInfo;

    public static void setTestInfo(Info info) {
        testInfo = info;
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (testInfo == null) {
            throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
        }
        return testInfo;
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
