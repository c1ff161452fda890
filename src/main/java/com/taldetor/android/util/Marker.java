/*
 * An interface with no members; implementing it adds only the type itself.
 */
package com.taldetor.android.util;

public interface Marker {
}
