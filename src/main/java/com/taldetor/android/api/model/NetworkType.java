/*
 * Connection kinds that DeviceInfo writes by name as network_type.
 */
package com.taldetor.android.api.model;

public enum NetworkType {
    WIFI, MOBILE, UNKNOWN
}
