/*
 * Takes a name and keeps nothing.
 */
package com.taldetor.android.util;

/**
 * The SDK's named preference store; SdkInitializer only creates it.
 */
public class PreferenceStore {
	public PreferenceStore(String name) {
	}
}
