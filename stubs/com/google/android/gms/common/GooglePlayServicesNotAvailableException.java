// Stand-in for Google Play services: never thrown, since Play services are always available.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
