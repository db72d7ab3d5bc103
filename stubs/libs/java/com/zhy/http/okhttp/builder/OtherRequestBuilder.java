// Stand-in for okhttputils 2.6: PUT and DELETE requests with a given body.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Request;
import okhttp3.RequestBody;

public class OtherRequestBuilder extends OkHttpRequestBuilder<OtherRequestBuilder> {

    private final String method;
    private RequestBody requestBody;

    public OtherRequestBuilder(String method) {
        this.method = method;
    }

    /**
     * Only a RequestBody is taken here, whereas okhttputils also accepts a string content.
     */
    public OtherRequestBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        Request.Builder builder = requestBuilder(url);
        if (requestBody == null && "DELETE".equals(method)) {
            builder.delete();
        } else {
            builder.method(method, requestBody);
        }
        return new RequestCall(builder.build(), false);
    }
}
