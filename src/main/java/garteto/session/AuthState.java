/*
 * Lists the phases of an AppSession; isAuthenticated is true only in AUTHENTICATED.
 */
package garteto.session;

public enum AuthState {
	AUTHENTICATED, AUTHENTICATING, DEVICE_KNOWN, DEVICE_UNKNOWN, DEVICE_VERIFIED, FAILED, INITIAL, READY
}
