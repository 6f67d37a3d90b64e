// Stand-in for a library internal that TaskAdapter uses (no registry serves it under this name): see README.
package transport;

import java.net.URL;

import encoding.Encoder;
import json.JsonEncoder;
import logs.LogBatch;

/** Sends log batches over HTTP; TaskAdapter does the sending. */
public final class HttpTransport {
    public final int readTimeout;
    public final Encoder encoder = new JsonEncoder();

    public HttpTransport(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public static final class Request {
        public final URL url;
        public final LogBatch batch;
        public final String apiKey;

        public Request(URL url, LogBatch batch, String apiKey) {
            this.url = url;
            this.batch = batch;
            this.apiKey = apiKey;
        }
    }

    public static final class Response {
        public final int code;
        public final URL redirect;
        public final long waitMillis;

        public Response(int code, URL redirect, long waitMillis) {
            this.code = code;
            this.redirect = redirect;
            this.waitMillis = waitMillis;
        }
    }
}
