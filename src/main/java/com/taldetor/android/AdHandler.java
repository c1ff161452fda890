package com.taldetor.android;

/**
 * The ad handler SinContext hands out.
 */
public interface AdHandler
{
}
