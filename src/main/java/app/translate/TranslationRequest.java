package app.translate;

import ads.HttpResponseListener;

import Z0.A0_2;
import Z0.K_2;
import Z0.a1_2;
import Z0.b1_2;
import Z0.e1_2;
import Z0.h;
import Z0.o_2;
import Z0.q_2;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.internal.ads.Ga;
import com.google.android.gms.internal.ads.b6;
import com.google.android.gms.internal.ads.fm;

import d1.k_2;

import java.net.URLEncoder;

import org.json.JSONObject;

import logging.ErrorLogger;

/**
 * One class serves two uses: HTTP translation requests (first two constructors) and ad loading
 * (third constructor). The Object fields hold different types in each use, and every method casts
 * them on the assumption that the matching constructor was used.
 */
public final class TranslationRequest {
    public int state;
    public final Object method;
    public final Object scheme;
    public final Object host;
    public final Object path;
    public final Object query;
    public String body;
    public Object client;

    public TranslationRequest(String method, String scheme, String host, String path, String query) {
        this.state = 0;
        this.body = null;
        this.client = null;
        this.method = method;
        this.scheme = scheme;
        this.host = host;
        this.path = path;
        this.query = query;
    }

    public TranslationRequest(String host, String path, String query, int i) {
        this.state = 0;
        this.body = null;
        this.client = null;
        this.method = "GET";
        if (i != 1) {
            this.scheme = "http://";
        } else {
            this.scheme = "https://";
        }
        this.host = host;
        this.path = path;
        this.query = query;
    }

    public TranslationRequest(Context context, String adUnitId, A0_2 adRequest, fm listener) {
        this.path = new Ga();
        this.method = context;
        this.body = adUnitId;
        this.scheme = adRequest;
        // initAds passes this state to the loader unless it equals 3.
        this.state = 1;
        this.host = listener;
        this.query = a1_2.a;
    }

    public void translateGoogleFree(String text, String sourceLang, String targetLang) {
        String path = (String) this.path;
        String host = (String) this.host;
        try {
            // State -11 means host or path is missing, and no request is sent.
            if (host == null || path == null) {
                this.state = -11;
                return;
            }
            // State is 1 while sending and 2 after send returns. It is -1 on any exception,
            // including a failure to encode the text.
            this.state = 1;
            HttpResponseListener httpRequest = new HttpResponseListener(this, 5);
            httpRequest.send(3500, 35000, ((String) this.method) + " " + ((String) this.scheme) + host + path + "?" + ((String) this.query) + "&sl=" + sourceLang + "&tl=" + targetLang + "&q=" + URLEncoder.encode(text, "UTF-8"), "{'Content-Type':'text/json; charset=utf-8'}");
            this.state = 2;
        } catch (Exception e) {
            this.state = -1;
            ErrorLogger.log("Error_MLTraduc_GFTranslate:TranslateGFree", Log.getStackTraceString(e));
        }
    }

    public void translateYandexFree(String text, String sourceLang, String targetLang) {
        String path = (String) this.path;
        String host = (String) this.host;
        try {
            if (host == null || path == null) {
                this.state = -11;
                return;
            }
            this.state = 1;
            HttpResponseListener httpRequest = new HttpResponseListener(this, 6);
            // The languages are joined with a dash: "en" and "es" give "&lang=en-es".
            httpRequest.send(3500, 35000, ((String) this.method) + " " + ((String) this.scheme) + host + path + "?" + ((String) this.query) + "&lang=" + sourceLang + "-" + targetLang + "&text=" + URLEncoder.encode(text, "UTF-8"), "{'Content-Type':'text/json; charset=utf-8'}");
            this.state = 2;
        } catch (Exception e) {
            this.state = -1;
            ErrorLogger.log("Error_MLTraduc_YFTranslate:TranslateYFree", Log.getStackTraceString(e));
        }
    }

    public void initAds() {
        A0_2 adRequest = (A0_2) this.scheme;
        try {
            long currentTimeMillis = System.currentTimeMillis();
            b1_2 adConfig = b1_2.b();
            o_2 loaderFactory = q_2.f.b;
            Context context = (Context) this.method;
            String adUnitId = this.body;
            Ga creator = (Ga) this.path;
            K_2 loader = (K_2) new h(loaderFactory, context, adConfig, adUnitId, creator).d(context, false);
            this.client = loader;
            if (loader != null) {
                int i = this.state;
                if (i != 3) {
                    loader.F0(new e1_2(i));
                }
                // The start time is stored in the request before the load call that sends it.
                adRequest.j = currentTimeMillis;
                ((K_2) this.client).d3(new b6((fm) this.host, this.body));
                ((K_2) this.client).p0(a1_2.a((Context) this.method, adRequest));
            }
        } catch (RemoteException e) {
            // Only RemoteException is caught here; any other exception reaches the caller.
            k_2.k("#007 Could not call remote method.", e);
        }
    }

    public static String extractYandexText(TranslationRequest request) {
        try {
            // An empty body returns null. A null body throws, which is caught and also returns
            // null.
            if (request.body.length() > 0) {
                String text = new JSONObject(request.body).get("text").toString();
                // This strips two characters from each end of the "text" value: ["hola"] gives
                // hola. A value shorter than four characters throws and returns null.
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
                    // The search starts one past the last match, so each "trans" key is read once.
                    // The loop ends when no key is left.
                    index = sentences.indexOf("\"trans\":", index + 1);
                    if (index > -1) {
                        // The parsed text starts one character before the key and drops the last
                        // character of the sentences text.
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
