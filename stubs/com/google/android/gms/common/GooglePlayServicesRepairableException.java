package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' exception (ad service, not rebuilt here): Play services are
 * there but need repair. Nothing on this host throws it; the caller catches it.
 */
public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
