/*
 * Declares a single no-argument callback that runs when an action completes.
 */
package garteto.session;

public interface ActionCallback {
    void onComplete();
}
