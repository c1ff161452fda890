/*
 * Thin wrapper over android.util.Log with one global tag and one global switch. info and debug log
 * only while enabled is true and return 0 otherwise, while every error variant always logs. The
 * varargs variants join their parts with no separator and write null parts as "null".
 */
package com.taldetor.android;

import android.util.Log;

public class SinLog
{
  public static String tag = "sin";
  public static boolean enabled = true;

  public static int info(String message)
  {
    return enabled ? Log.i(tag, message) : 0;
  }

  /**
   * The first String is the tag, so info("A - ", "b") logs "b" under the tag "A - ", not "A - b".
   */
  public static int info(String tag, String message)
  {
    return enabled ? Log.i(tag, message) : 0;
  }

  public static int info(String tag, Object... parts)
  {
    if (enabled)
    {
      StringBuilder builder = new StringBuilder();
      int count = parts.length;
      for (int i = 0; i < count; i++)
      {
        builder.append(parts[i]);
      }
      return Log.i(tag, builder.toString());
    }
    return 0;
  }

  public static int debug(String message)
  {
    return enabled ? Log.d(tag, message) : 0;
  }

  public static int debug(String tag, Object... parts)
  {
    if (enabled)
    {
      StringBuilder builder = new StringBuilder();
      int count = parts.length;
      for (int i = 0; i < count; i++)
      {
        builder.append(parts[i]);
      }
      return Log.d(tag, builder.toString());
    }
    return 0;
  }

  public static int error(String message)
  {
    return Log.e(tag, message);
  }

  public static int error(Object... parts)
  {
    StringBuilder builder = new StringBuilder();
    int count = parts.length;
    for (int i = 0; i < count; i++)
    {
      builder.append(parts[i]);
    }
    return Log.e(tag, builder.toString());
  }

  public static int error(String message, Throwable throwable)
  {
    return Log.e(tag, message, throwable);
  }

  public static int error(String tag, String message, Throwable throwable)
  {
    return Log.e(tag, message, throwable);
  }
}
