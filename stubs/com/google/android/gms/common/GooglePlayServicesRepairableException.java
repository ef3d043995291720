// Stand-in for Google Play services' exception when the services need a repair by the user.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {}
