/*
 * Issues a blocking HTTP GET, resolving relative paths against a fixed base URL, and reports the
 * outcome both as the return value and through a listener. get builds the absolute URL, reads the
 * body only on status 200 and passes it to onLoadEnd; other statuses and IOExceptions go to
 * onLoadError with Error_HTTP. The listener must be set through setLoadListenner before get is
 * called, since every path calls it.
 */
package com.duanqu.qupai.sdk.utils.http;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClient {
    public static final int Error_HTTP = 10065;
    public LoadListenner loadListenner;
    private static String BASE_URL = "http://cms.example/manager/sdk.do?";

    public void setLoadListenner(LoadListenner loadListenner) {
        this.loadListenner = loadListenner;
    }

    public String get(String url) {
        // Stays "" for a non-200 status or a failed request, so callers cannot tell an empty body
        // from an error by the return value alone.
        String result = "";
        try {
            HttpGet request = new HttpGet(getAbsoluteUrl(url));
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                Log.d("appinfo", "url" + url);
                result = EntityUtils.toString(response.getEntity());
                loadListenner.onLoadEnd(result, response.getStatusLine().getStatusCode());
            } else {
                Log.d("appinfo", "url" + url);
                loadListenner.onLoadError(Error_HTTP, "");
            }
        } catch (IOException e) {
            loadListenner.onLoadError(Error_HTTP, result);
            e.printStackTrace();
        }
        return result;
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        // A URL whose trimmed form starts with "http" is returned as given, untrimmed; anything
        // else is trimmed and appended to BASE_URL, so "a=1" becomes BASE_URL followed by "a=1".
        return relativeUrl.trim().startsWith("http") ? relativeUrl : BASE_URL
                + relativeUrl.trim();
    }

    public interface LoadListenner {
        void onLoadEnd(Object result, int statusCode);

        void onLoadError(int errorCode, Object result);

    }
}
