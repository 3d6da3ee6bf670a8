package network;

import ke.b0_2;
import ke.z_2;

import okhttp3.c0_2;
import okhttp3.e0_2;
import okhttp3.internal.connection.f_2;

/**
 * The abstract modifier adds nothing; interface methods here are implicitly public and abstract.
 */
public abstract interface HttpExchange {
    void prepare();

    void sendRequest(c0_2 request);

    b0_2 createRequestBody(e0_2 response);

    void cancel();

    e0_2.a_2 newResponseBuilder(boolean expectContinue);

    f_2 getConnection();

    void releaseConnection();

    long contentLength(e0_2 response);

    z_2 createSink(c0_2 request, long contentLength);
}
