/*
 * Declares one HTTP exchange over an OkHttp connection: writing a request, a body Sink for a
 * request, building a response, a Source and content length for a response, and cancelling or
 * releasing the connection.
 */
package network;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.RealConnection;
import okio.Sink;
import okio.Source;

public abstract interface HttpExchange {
    void prepare();

    void sendRequest(Request request);

    Source createRequestBody(Response response);

    void cancel();

    Response.Builder newResponseBuilder(boolean expectContinue);

    RealConnection getConnection();

    void releaseConnection();

    long contentLength(Response response);

    Sink createSink(Request request, long contentLength);
}
