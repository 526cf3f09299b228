/*
 * Receives a job's outcome: the response on success, or a reason and message on failure.
 */
package net.bridetra.levada.net;

public interface NetworkCallback<T> {
    public void responseDone(T response);

    public void responseError(ErrorReason errorReason, String errorText);
}
