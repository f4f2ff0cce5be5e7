/*
 * Holds one translation request's target (method, scheme, host, path and query) and its progress
 * in state, body and translation. translateGoogleFree and translateYandexFree add the language
 * pair and the URL-encoded text to the query. They then hand the request line to an
 * HttpResponseListener built with this request and a mode number, 5 or 6. The static extractors
 * parse body once it holds a reply. state stays 0 until a send is attempted, becomes -11 when host
 * or path is null, and becomes -1 on an exception.
 */
package app.translate;

import ads.HttpResponseListener;

import android.util.Log;

import java.net.URLEncoder;

import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * HTTP translation requests to the Google-style and Yandex-style engines.
 */
public final class TranslationRequest {
    public int state;
    public final String method;
    public final String scheme;
    public final String host;
    public final String path;
    public final String query;
    public String body;
    public String translation;

    public TranslationRequest(String method, String scheme, String host, String path, String query) {
        this.state = 0;
        this.body = null;
        this.translation = null;
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
    }

    public TranslationRequest(String host, String path, String query, int secure) {
        this.state = 0;
        this.body = null;
        this.translation = null;
        this.method = "GET";
        if (secure != 1) {
            this.scheme = "http://";
        } else {
            this.scheme = "https://";
        }
        this.host = host;
        this.path = path;
        this.query = query;
    }

    public void translateGoogleFree(String text, String sourceLang, String targetLang) {
        try {
            if (host == null || path == null) {
                this.state = -11;
                return;
            }
            // State is 1 until the listener reports (3 or negative); it is not set after the
            // call, so a fast reply is not overwritten. It is -1 on any exception, including a
            // failure to encode the text.
            this.state = 1;
            HttpResponseListener httpRequest = new HttpResponseListener(this, 5);
            httpRequest.configure(3500, 35000, this.method + " " + this.scheme + host + path + "?" + this.query + "&sl=" + sourceLang + "&tl=" + targetLang + "&q=" + URLEncoder.encode(text, "UTF-8"), "{'Content-Type':'text/json; charset=utf-8'}");
        } catch (Exception e) {
            this.state = -1;
            ErrorLogger.log("Error_MLTraduc_GFTranslate:TranslateGFree", Log.getStackTraceString(e));
        }
    }

    public void translateYandexFree(String text, String sourceLang, String targetLang) {
        try {
            if (host == null || path == null) {
                this.state = -11;
                return;
            }
            this.state = 1;
            HttpResponseListener httpRequest = new HttpResponseListener(this, 6);
            // The Yandex form joins the pair as lang=en-es and sends the text as text=; everything
            // else matches translateGoogleFree, including the state values.
            httpRequest.configure(3500, 35000, this.method + " " + this.scheme + host + path + "?" + this.query + "&lang=" + sourceLang + "-" + targetLang + "&text=" + URLEncoder.encode(text, "UTF-8"), "{'Content-Type':'text/json; charset=utf-8'}");
        } catch (Exception e) {
            this.state = -1;
            ErrorLogger.log("Error_MLTraduc_YFTranslate:TranslateYFree", Log.getStackTraceString(e));
        }
    }

    public static String extractYandexText(TranslationRequest request) {
        try {
            if (request.body.length() > 0) {
                String text = new JSONObject(request.body).get("text").toString();
                // The text value is a JSON array, so its string form looks like ["hola"], and
                // removing two characters from each end leaves hola. A null body, a missing key or
                // a value shorter than four characters throws and yields null. An empty body also
                // yields null, without throwing.
                return text.substring(2, text.length() - 2);
            }
            return null;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_YFTranslate:getExtYFTrans", Log.getStackTraceString(e) + "\n Error JSon: " + request.body + " >");
            return null;
        }
    }

    public static String extractGoogleTranslation(TranslationRequest request) {
        try {
            if (request.body.length() > 0) {
                String sentences = new JSONObject(request.body).get("sentences").toString();
                int index = -1;
                boolean done = false;
                String result = "";
                // Concatenate every "trans" value found in the sentences array.
                do {
                    // Each search starts one past the previous hit, so every occurrence of
                    // "trans": is visited once. If there is none, the method returns the empty
                    // string rather than null.
                    index = sentences.indexOf("\"trans\":", index + 1);
                    if (index > -1) {
                        // Parsing starts one character before the key, so that character must be
                        // the object's opening brace, meaning trans must be the first key;
                        // otherwise the parse throws and the whole method returns null. The final
                        // character of sentences, the array's closing bracket, is dropped.
                        result = result + new JSONObject(sentences.substring(index - 1, sentences.length() - 1)).get("trans").toString();
                    } else {
                        done = true;
                    }
                } while (!done);
                return result;
            }
            return null;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_GFTranslate:getExtGFTrans", Log.getStackTraceString(e) + "\n Error JSon: " + request.body + " >");
            return null;
        }
    }
}
