package net.bridetra.levada.net.job;

import net.bridetra.levada.net.NetworkCallback;

/**
 * Base class for background jobs
 * that hold a link to a corresponding network callback
 */

public abstract class BaseJob<T> implements Runnable {
    /**
     * May be null; subclasses check before each call back.
     */
    private final NetworkCallback<T> callback;

    public BaseJob(NetworkCallback<T> callback) {
        this.callback = callback;
    }

    public NetworkCallback<T> getCallback() {
        return callback;
    }
}
