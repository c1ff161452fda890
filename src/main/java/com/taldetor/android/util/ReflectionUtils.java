/*
 * Static helpers that reach fields and methods by name through reflection. It also checks the
 * platform API level by reading Build.VERSION.SDK_INT, and camera hardware by calling
 * PackageManager.hasSystemFeature reflectively. Failures are not thrown; they are printed and
 * turned into a default such as null, an empty string, zero, level 3 or true. The private
 * constructor keeps the class from being instantiated.
 */
package com.taldetor.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.taldetor.android.SinLog;

public class ReflectionUtils {
    
    private ReflectionUtils() {}
    
    public static Object getStaticField(Class cls, String name) {
        Object retValue = null;
        try {
            // getField finds only public fields, inherited ones included. get(null) reads a static
            // value; an instance field makes it throw, which ends in null.
            Field field = cls.getField(name);
            retValue = field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }
    
    public static String getStaticString(Class cls, String name) {
        // The cast sits outside the try, so a non-String field value throws ClassCastException to
        // the caller; a missing field gives an empty string.
        String retValue = (String) getStaticField(cls, name);
        return retValue == null ? "" : retValue;
    }
    
    public static Integer getStaticInteger(Class cls, String name) {
        // A missing or unreadable field gives 0; a field of another type throws ClassCastException
        // here.
        Integer retValue = (Integer) getStaticField(cls, name);
        return retValue == null ? 0 : retValue;
    }
    
    // parameter types are given by name; "int", "long" and "boolean" map to primitives
    public static Object invokeMethod(String clsStr, String methodStr, String[] paramTypes, Object obj, Object... args) {
        Object retValue = null;
        try {
            Class cls = Class.forName(clsStr);
            if (cls != null) {
                // For paramTypes {"int", "java.lang.String"} this builds {Integer.TYPE,
                // String.class}. Names other than the three primitives need the fully qualified
                // class name for Class.forName.
                Class[] paramTypesCls = new Class[paramTypes.length];
                for (int i = 0; i < paramTypes.length; ++i) {
                    if (paramTypes[i].equals("int"))
                        paramTypesCls[i] = Integer.TYPE;
                    else if (paramTypes[i].equals("long"))
                        paramTypesCls[i] = Long.TYPE;
                    else if (paramTypes[i].equals("boolean"))
                        paramTypesCls[i] = Boolean.TYPE;
                    else paramTypesCls[i] = Class.forName(paramTypes[i]);
                }      
                // getMethod matches only public methods with exactly these parameter types; obj
                // may be null when the method is static.
                Method method = cls.getMethod(methodStr, paramTypesCls);
                retValue = method.invoke(obj, args);
            }      
        } catch (Throwable e)  {
            // Catching Throwable also covers exceptions thrown by the called method, which arrive
            // wrapped in InvocationTargetException, so every failure returns null.
            e.printStackTrace();
            SinLog.debug("error invoking method -", methodStr);
        }
        return retValue;
    }

    public static boolean isSdkIntMissing(){
        // Only a NoSuchFieldException sets true; other failures leave false, so true means the
        // field is absent from Build.VERSION.
        boolean ret = false;
        try {
            Build.VERSION.class.getField("SDK_INT").get(null);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            ret = true;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public static boolean isApiAboveFour(){        
        // Because getSdkInt falls back to 3, a failed lookup counts as not above four.
        return getSdkInt() > 4;
    }
    
    public static int getSdkInt(){
        // Kept when SDK_INT is absent or unreadable, so callers see a level below 4.
        Integer ret = 3; // less than 4
        try {
            ret = (Integer)Build.VERSION.class.getField("SDK_INT").get(null);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public static boolean hasCameraFeature(Context context){ 
        // On level 4 and below the query is skipped and the method returns true.
        if (ReflectionUtils.isApiAboveFour()) {
            try {
                Method method = PackageManager.class.getMethod("hasSystemFeature", String.class);             
                if (method != null) {
                    // A null result from invoke would fail unboxing below; that and every
                    // exception fall through to return true.
                    Boolean hasCam = (Boolean) method.invoke(context.getPackageManager(), "android.hardware.camera");
                    Boolean hasFrontCam = (Boolean) method.invoke(context.getPackageManager(), "android.hardware.camera.front");
                    // True when either camera is reported. A device reporting only a front camera
                    // gives false || true, so true. A device reporting neither gives false, the
                    // only way this method returns false.
                    return hasCam || hasFrontCam;                                   
                }        
               
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }            
        return true;
    }
    
}
