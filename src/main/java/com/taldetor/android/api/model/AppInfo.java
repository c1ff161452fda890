/*
 * Empty class with no fields or methods.
 */
package com.taldetor.android.api.model;

public class AppInfo {
}
