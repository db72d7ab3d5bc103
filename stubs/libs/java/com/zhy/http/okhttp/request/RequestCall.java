// Stand-in for okhttputils 2.6: a built request, run asynchronously with a Callback or synchronously.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Unlike okhttputils, this RequestCall has no cancel() and no per-call timeouts, so a call can
 * only be stopped through OkHttpUtils.cancelTag.
 */
public class RequestCall {

    private final Request request;
    private final boolean reportUpload;

    public RequestCall(Request request, boolean reportUpload) {
        this.request = request;
        this.reportUpload = reportUpload;
    }

    public void execute(Callback callback) {
        Request toSend = request;
        if (reportUpload && request.body() != null) {
            toSend = request.newBuilder().method(request.method(), new CountingBody(request.body(), callback)).build();
        }
        OkHttpUtils.getInstance().execute(toSend, callback);
    }

    /** Runs the request on the calling thread; the response is returned whatever its code. */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /** Passes the body through and reports the bytes written as upload progress. */
    private static final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final Callback callback;

        CountingBody(RequestBody delegate, Callback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Nothing is reported for an unknown length (-1), whereas okhttputils divides
                    // by it regardless.
                    if (total > 0) {
                        final float progress = written * 1.0f / total;
                        OkHttpUtils.getInstance().getDelivery().execute(() -> callback.inProgress(progress, total, 0));
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
