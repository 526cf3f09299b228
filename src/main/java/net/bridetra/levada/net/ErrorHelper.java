/*
 * Maps an HTTP status to an ErrorReason. For example, 428 gives INVITECODE, and any status not
 * listed, such as 404, gives UNKNOWN.
 */
package net.bridetra.levada.net;

public class ErrorHelper {
    public static ErrorReason getErrorReasonFromServerStatus(int status) {
        ErrorReason er = ErrorReason.UNKNOWN;
        switch (status) {
            case 401: er = ErrorReason.UNAUTHORIZED; break;
            case 424: er = ErrorReason.NULL; break;
            case 500: er = ErrorReason.SERVER; break;
            case 428: er = ErrorReason.INVITECODE; break;
        }
        return er;
    }
}
