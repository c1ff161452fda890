/*
 * Lists the four modes an authentication action can run in.
 */
package garteto.session;

enum AuthMode {
    CREATE,
    RESET,
    UPDATE,
    VERIFY,
}
