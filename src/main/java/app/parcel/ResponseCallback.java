/*
 * Receives one keyed result: response code, error if any, body bytes and headers.
 */
package app.parcel;

import java.util.Map;

public interface ResponseCallback {
    void onResult(String key, int responseCode, Throwable error, byte[] body, Map headers);
}
