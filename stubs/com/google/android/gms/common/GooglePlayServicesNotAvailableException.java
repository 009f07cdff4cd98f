package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception (ad service, not rebuilt here): thrown when Play
 * services are missing, as they are on this host.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
        this.errorCode = errorCode;
    }
}
