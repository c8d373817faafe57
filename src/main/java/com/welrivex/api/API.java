/*
 * Static wrapper around the backend REST API, plus a Wikipedia lookup. Each request method builds
 * a fresh AsyncHttpClient, so per-call settings such as timeouts or disabled URL encoding never
 * carry over to another request. Most of them then call addAuth to attach the device id header,
 * serialise any JSON body to a UTF-8 entity, and hand the asynchronous result to the caller's
 * handler. init must run first: it stores the Context that addAuth and the requests read, and
 * gives the same Context to PHAPI. Nothing is returned; every outcome arrives through handler
 * callbacks.
 */
package com.welrivex.api;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.ralvovio.framework.FD;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welrivex.Config;
import com.welrivex.Vision;

import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class API {
    /**
     * Set by init. addAuth reads its content resolver, so calling any authenticated method before
     * init throws a NullPointerException.
     */
    private static Context context;

    private String secretKey = "YOUR_SECRET_KEY";

   /**
    * Both bases come from the welrivex.backend system property when it is set, otherwise from the
    * default host. The value must end with a slash because the version segment is appended
    * directly: a base ending in api/ becomes api/v1/ here and api/v2/ below.
    */
   private static String url = System.getProperty("welrivex.backend", "https://cloud.welrivex.com/api/") + "v1/";
   private static String url_v2 = System.getProperty("welrivex.backend", "https://cloud.welrivex.com/api/") + "v2/";
    /**
     * Holds one %s that wiki fills with the language code. It can be overridden with the
     * welrivex.wikipedia system property, which must keep that placeholder.
     */
    private static String wikiUrl = System.getProperty("welrivex.wikipedia", "https://%s.wikipedia.org/w/api.php");

    /**
     * info sends these values as its type field and uses them again to decide which connection
     * flag to store on success.
     */
    public static int INFO_TYPE_PH = 1;
    public static int INFO_TYPE_SPOTIFY = 2;

    /**
     * Handler whose callbacks do nothing, for calls whose result the caller ignores.
     */
    public static BackendResponse emptyResponse = new BackendResponse() {
        @Override
        public void onFailure(JSONObject json) { }

        @Override
        public void onSuccess(JSONObject json) { }
    };

    public static void init(Context ctx) {
        context = ctx;
        // PHAPI keeps its own static Context, so its requests also depend on this call having been
        // made.
        PHAPI.context = ctx;
    }

    public static void wiki(String phrase, final WikiResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();

        // Polish is kept only when the configured locale is Polish; any other language, for
        // example German, falls back to English.
        String lang = "pl";
        if (!"pl".equals(Config.locale().getLanguage())) {
            lang = "en";
        }

        Log.i("Find in web", phrase);

        try {
            phrase = URLEncoder.encode(phrase, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The client's own encoding would decode the phrase again, so an ampersand would split it.
        client.setURLEncodingEnabled(false);

        // The query asks the search generator for at most one near-match page, follows redirects,
        // and requests that page's plain-text intro extract as JSON. The already percent-encoded
        // phrase is appended last.
        client.get(context, String.format(wikiUrl, lang) + "?action=query&prop=extracts&generator=search&format=json&exintro&explaintext&exlimit=1&redirects=1&exsectionformat=raw&gsrlimit=1&gsrwhat=nearmatch&gsrsearch=" + phrase, responseHandler);
    }

    public static void dict(String word, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();

        client.get(context, "http://" + word, responseHandler);
    }

    public static void start(final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);
        Log.d("lastSync", "device/start?last=" + Vision.lastSync());

        // Uses the v2 base and passes Vision.lastSync() as last, the same value commands sends to
        // the v1 base.
        client.get(context, url_v2 + "device/start?last=" + Vision.lastSync(), responseHandler);
    }

    public static void freemium( final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        // Posts with no body and without a Context argument; the overload below that sends an
        // email is deprecated.
        client.post(API.url + "device/freemium", responseHandler);
    }

    public static void analyze(String words, String assistanceResponse, final AsyncHttpResponseHandler responseHandler) {
        // A null or empty words string returns before any request is made, so responseHandler is
        // never called in that case.
        if(words == null || words.length() == 0) return;

        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();

            // JSONObject.put with a null value removes the key, so a null assistanceResponse
            // leaves response out of the body.
            json.put("texts", words);
            json.put("response", assistanceResponse);

            // If building the body throws, the exception is only printed and entity stays null.
            // Every JSON-sending method below follows the same pattern.
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, API.url + "device/analyze", entity, "application/json", responseHandler);
    }

    public static void info(final int type) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only success is handled here. BackendResponse.Simple ignores failures, and onSuccess
        // runs only when the reply's status is ok.
        client.post(context, url_v2 + "device/info", entity, "application/json", new BackendResponse.Simple() {
            @Override
            public void onSuccess(JSONObject data) {
                // INFO_TYPE_SPOTIFY stores spotify_connected and INFO_TYPE_PH stores ph_connected.
                // Any other type value still sends the request but stores no flag.
                if (type == INFO_TYPE_SPOTIFY)
                    FD.prefs().set("spotify_connected", true);
                if (type == INFO_TYPE_PH)
                    FD.prefs().set("ph_connected", true);
            }
        });
    }

    @Deprecated
    public static void freemium(String email, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, API.url + "device/freemium", entity, "application/json", responseHandler);
    }

    public static void commands(final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Raises the timeout to 60 s, six times the library's 10 s default that most other calls
        // keep.
        client.setTimeout(60 * 1000);
        addAuth(client);

        client.get(context, API.url + "device/commands?last=" + Vision.lastSync(), responseHandler);
    }

    /**
     * The caller builds the whole body, and it is serialised exactly as given.
     */
    public static void activatePremium(JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, API.url + "device/code", entity, "application/json", responseHandler);
    }

    public static void premiumByShare(String code, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            // The code argument is sent under the sku key.
            JSONObject json = new JSONObject().put("sku", code);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, API.url + "device/premium/share", entity, "application/json", responseHandler);
    }

    public static void initDevice(JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        // A 5 s timeout, half the library default, so a stalled init reaches the handler's failure
        // path sooner.
        client.setTimeout(5 * 1000);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.i("initDevice", json.toString());

        client.post(context, API.url + "device/init", entity, "application/json", responseHandler);
    }

    public static void initSubDevice(JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        // Unlike its neighbours this request skips addAuth, so it carries neither X-device nor
        // X-subdevice.
        AsyncHttpClient client = new AsyncHttpClient();

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, API.url + "subdevice/init", entity, "application/json", responseHandler);
    }

    public static void startSubDevice(final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        client.get(context, API.url + "subdevice/start", responseHandler);
    }

    public static void createSubDevice(final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        client.post(url + "subdevice/create", responseHandler);
    }

    public static void shopLists(final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        client.get(url + "shoplists", responseHandler);
    }

    public static void shopListCreate(String name, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();

            json.put("name", name);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, url + "shoplists/create", entity, "application/json", responseHandler);
    }


    public static void shopListUpdate(long id, String name, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            JSONObject json = new JSONObject();

            json.put("name", name);

            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Updates with POST to the list's own path, whereas product and command updates below use
        // PUT.
        client.post(context, url + "shoplists/" + id, entity, "application/json", responseHandler);
    }

    public static void shopListRemove(long id, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        // DELETE on the same path that shopListUpdate posts to.
        client.delete(context, url + "shoplists/" + id, responseHandler);
    }

    public static void shopListProducts(long id, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        client.get(url + "shoplists/" + id + "/products", responseHandler);
    }

    public static void shopListProductCreate(long id, JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        Log.i("aa", json.toString());
        client.post(context, url + "shoplists/" + id + "/products", entity, "application/json", responseHandler);
    }


    public static void shopListProductUpdate(long listId, long id, JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, url + "shoplists/" + listId + "/products/" + id, entity, "application/json", responseHandler);
    }

    public static void shopListProductRemove(long listId, long id, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        client.delete(context, url + "shoplists/" + listId + "/products/" + id, responseHandler);
    }

    public static void commandCreate(String type, JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();

        // A null type keeps the generic path. For example, type t gives device/command/t/create,
        // and null gives device/command/create.
        String requestPath = "device/command" + (type == null ? "" : "/" + type);

        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, url + requestPath + "/create", entity, "application/json", responseHandler);
    }


    public static void commandUpdate(String type, long id, JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();

        // Same path rule as commandCreate, with the id appended instead of /create: type t and id
        // 7 give device/command/t/7.
        String requestPath = "device/command" + (type == null ? "" : "/" + type);

        Log.i("path", requestPath + "/" + id + " " + json.toString());

        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.put(context, url + requestPath + "/" + id, entity, "application/json", responseHandler);
    }

    public static void commandRemove(String type, long id, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();

        // Same path rule again; the DELETE carries no body.
        String requestPath = "device/command" + (type == null ? "" : "/" + type);

        addAuth(client);

        client.delete(context, url + requestPath + "/" + id, responseHandler);
    }

    public static void general(JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, url + "device/general", entity, "application/json", responseHandler);
    }

    public static void help(JSONObject json, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        StringEntity entity = null;
        try {
            entity = new StringEntity(json.toString(), "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        client.post(context, url + "device/help", entity, "application/json", responseHandler);
    }

    public static void favoriteRecipes(String phrase, int page, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Uri.encode percent-encodes the phrase itself (a space becomes %20), so the query is
        // final before the client sees it.
        String requestPath = "recipes/favorites?phrase="+Uri.encode(phrase)+"&page="+page;
        addAuth(client);
        // The phrase is encoded already; the client's own encoding would decode it again.
        client.setURLEncodingEnabled(false);

        client.get(url + requestPath, responseHandler);
    }

    public static void recipes(String action, String phrase, int page, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        // An empty phrase drops the parameter. Action a with an empty phrase and page 2 gives
        // recipes/a?page=2, while phrase ab gives recipes/a?phrase=ab&page=2. A null phrase throws
        // here.
        String p = phrase.length() > 0 ? "phrase="+Uri.encode(phrase)+"&" : "";
        String requestPath = "recipes/"+action+"?"+p+"page="+page;
        addAuth(client);
        // Disabled for the same reason as in favoriteRecipes, since the phrase was encoded above.
        client.setURLEncodingEnabled(false);

        client.get(url + requestPath, responseHandler);
    }

    public static void addRecipeToFavorites(long id, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        String requestPath = "recipes/"+id+"/favorite";
        addAuth(client);

        // Adding and removing a favourite share one path and differ only by POST versus DELETE.
        client.post(url + requestPath, responseHandler);
    }

    public static void deleteRecipeFromFavorites(long id, final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        String requestPath = "recipes/"+id+"/favorite";
        addAuth(client);

        client.delete(url + requestPath, responseHandler);
    }

    public static void defaultAppearance(final AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        addAuth(client);

        client.post(url + "device/defaultAppearance", responseHandler);
    }

    // The device id is the credential sent to the backend
    private static void addAuth(AsyncHttpClient client) {
        // ANDROID_ID is read on every call, not cached. It goes under X-subdevice when
        // Config.isSubDevice() is true and under X-device otherwise, so each request carries
        // exactly one of the two headers.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if(Config.isSubDevice()) {
            client.addHeader("X-subdevice", deviceId);
        } else {
            client.addHeader("X-device", deviceId);
        }
    }
}
