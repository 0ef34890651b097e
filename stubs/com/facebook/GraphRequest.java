// Stand-in for the Facebook SDK's Graph API request: an HTTP GET off the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String url;
    private final Callback callback;

    /**
     * Parameters and httpMethod are ignored in this stub, unlike the Facebook SDK, which sends the
     * parameters; only a GET of the path with the token is made.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        url = System.getProperty("facebook.graph.url", "https://graph.facebook.com") + graphPath + "?access_token=" + accessToken.getToken();
        this.callback = callback;
    }

    public void executeAsync() {
        new Thread(() -> {
            JSONObject jsonObject = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    jsonObject = new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
                }
            } catch (Exception e) {
                // no connection or no JSON object: the response has none
            }
            GraphResponse response = new GraphResponse(jsonObject);
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }).start();
    }
}
