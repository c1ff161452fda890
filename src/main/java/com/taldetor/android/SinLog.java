package com.taldetor.android;

import android.util.Log;

public class SinLog
{
  public static String tag = "sin";
  public static boolean enabled = true;

  public static int info(String paramString)
  {
    return enabled ? Log.i(tag, paramString) : 0;
  }

  public static int info(String paramString1, String paramString2)
  {
    return enabled ? Log.i(paramString1, paramString2) : 0;
  }

  public static int info(String paramString, Object... paramArrayOfObject)
  {
    if (enabled)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      int k = paramArrayOfObject.length;
      for (int i = 0; i < k; i++)
      {
        Object localObject = paramArrayOfObject[i];
        localStringBuilder.append(localObject);
      }
      return Log.i(paramString, localStringBuilder.toString());
    }
    return 0;
  }

  public static int debug(String paramString)
  {
    return enabled ? Log.d(tag, paramString) : 0;
  }

  public static int debug(String paramString, Object... paramArrayOfObject)
  {
    if (enabled)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      int k = paramArrayOfObject.length;
      for (int i = 0; i < k; i++)
      {
        Object localObject = paramArrayOfObject[i];
        localStringBuilder.append(localObject);
      }
      return Log.d(paramString, localStringBuilder.toString());
    }
    return 0;
  }

  public static int error(String paramString)
  {
    return Log.e(tag, paramString);
  }

  public static int error(Object... paramArrayOfObject)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    int k = paramArrayOfObject.length;
    for (int i = 0; i < k; i++)
    {
      Object localObject = paramArrayOfObject[i];
      localStringBuilder.append(localObject);
    }
    return Log.e(tag, localStringBuilder.toString());
  }

  public static int error(String paramString, Throwable paramThrowable)
  {
    return Log.e(tag, paramString, paramThrowable);
  }

  public static int error(String paramString1, String paramString2, Throwable paramThrowable)
  {
    return Log.e(paramString1, paramString2, paramThrowable);
  }
}
