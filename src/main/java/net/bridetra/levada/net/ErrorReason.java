/*
 * Failure categories passed to callbacks, with NOERROR marking success in job results.
 */
package net.bridetra.levada.net;

public enum ErrorReason {
    NOERROR,
    UNKNOWN,
    NONETWORK,
    UNAUTHORIZED,
    NULL,
    SERVER,
    IO,
    FILESYSTEM,
    EMPTY,
    INVITECODE,
}
