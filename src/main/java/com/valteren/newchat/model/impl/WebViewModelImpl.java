/*
 * Turns a longitude and latitude into a place description with a blocking GET to a remote geocode
 * endpoint, and returns the raw response text.
 */
package com.valteren.newchat.model.impl;

import android.content.Context;

import com.valteren.newchat.model.IWebViewModel;
import com.valteren.newchat.model.OnResponseListener;
import com.valteren.newchat.okhttp.BaseHttpRequest;

public class WebViewModelImpl extends BaseHttpRequest implements IWebViewModel {



    public WebViewModelImpl(Context context) {
        super(context);
    }

    @Override
    public String getLocalName(String longitude,String latitude,final OnResponseListener listener) {
        // The location is formatted as "longitude,latitude"; the listener is not passed on, and an
        // empty string comes back when no network is available.
        return  doGetSync(String.format("https://restapi.amap.com/v3/geocode/regeo?key=YOUR_AMAP_KEY&location=%s,%s&poitype=all",longitude,latitude),
                null, null);

    }



}
