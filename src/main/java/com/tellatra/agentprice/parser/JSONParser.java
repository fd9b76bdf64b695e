package com.tellatra.agentprice.parser;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form parameters to the app's server and reads its JSON reply.
 */
public class JSONParser {

    static final String LOG_TAG = "LOG_TAG";

    /**
     * POST sends the parameters form-encoded in the body, any other method in the query. The reply
     * is parsed as a JSONObject; a failed request or a reply that is not JSON gives an empty one.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair param : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                String value = param.getValue() == null ? "" : param.getValue();
                form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }

            boolean post = "POST".equals(method);
            HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line).append('\n');
            }
            reader.close();
            connection.disconnect();

            return new JSONObject(reply.toString());
        } catch (IOException | JSONException e) {
            Log.d(LOG_TAG, "JSONParser - makeHttpRequest - " + e);
            return new JSONObject();
        }
    }
}
