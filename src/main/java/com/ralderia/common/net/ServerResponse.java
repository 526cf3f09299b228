package com.ralderia.common.net;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The back end's JSON envelope: a status of its own (200 when the call did its work), a message
 * and the data of the call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ServerResponse<T> {

    /**
     * This comes from the body, so it can differ from the HTTP status of the same response.
     */
    private int status;

    private String message;

    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
