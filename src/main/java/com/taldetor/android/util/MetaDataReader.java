/*
 * Reads values from the manifest meta-data of the running package, turning a missing entry into
 * null or false.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaDataReader {
    
    private static Object readMetaData(Context context, String metaDataName) {
        Object value = null;
        try {
            // GET_META_DATA is needed for ai.metaData to be filled; the bundle can still be null,
            // which is handled below.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;            
            // A missing name, a null bundle or an unknown package all end as null.
            value = aBundle != null ? aBundle.get(metaDataName) : null;
            
        } catch (PackageManager.NameNotFoundException e) {
        }
        return value;
    }
    
    public static Boolean getBooleanMetaData(Context context, String metaDataName) {
        Object bool = readMetaData(context, metaDataName);
        if (bool == null) {
            bool = Boolean.FALSE;
        }        
        // Missing entries become false; an entry of another type, such as a string, makes this
        // cast throw ClassCastException.
        return (Boolean) bool;
    }
}
