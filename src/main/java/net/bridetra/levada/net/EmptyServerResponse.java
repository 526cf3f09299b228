/*
 * A server response whose data is always null, used when only the status matters.
 */
package net.bridetra.levada.net;

import com.ralderia.common.net.ServerResponse;

public class EmptyServerResponse extends ServerResponse {

    @Override
    public Object getData() {
        return null;
    }
}
