// Stand-in for okhttputils 2.6: a GET request; params are appended to the url as query parameters.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    private Map<String, String> params;

    public GetBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        String fullUrl = url;
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        // Params are dropped if okhttp cannot parse the url, whereas okhttputils appends them
        // through Android's Uri.
        if (parsed != null && params != null && !params.isEmpty()) {
            HttpUrl.Builder builder = parsed.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            fullUrl = builder.build().toString();
        }
        return new RequestCall(requestBuilder(fullUrl).get().build(), false);
    }
}
