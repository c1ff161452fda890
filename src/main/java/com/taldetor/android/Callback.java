/*
 * Declares one method taking the result as a plain Object, so each caller picks its type.
 */
package com.taldetor.android;

/**
 * Told how a dialog ended (update buttons, dismiss or cancel).
 */
public interface Callback
{
  public abstract void onResult(Object result);
}
