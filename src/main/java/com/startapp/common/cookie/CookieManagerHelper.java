/*
 * Keeps one process-wide java.net.CookieManager, backed by a PersistentCookieStore and accepting
 * every cookie, to add stored cookies to outgoing HttpURLConnection requests and to save cookies
 * from responses. An init method must run first; until then the static field is null, so applying
 * and storing do nothing. Everything is skipped below Gingerbread.
 */
package com.startapp.common.cookie;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import android.support.annotation.RequiresApi;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class CookieManagerHelper {


    /**
     * Shared by every caller and replaced each time an init method runs.
     */
    private static CookieManager cookieManager;

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static void initCookieManager(Context context) {
        cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);
    }


    public static void initIfSupported(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            initCookieManager(context);
        }
    }

    public static void applyCookies(HttpURLConnection connection, String url) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManager cookieManager = getCookieManager();
            if (cookieManager!=null){
                Map<String,List<String>> headers = cookieManager.get(URI.create(url),connection.getRequestProperties());
                if (headers!=null && headers.size()>0) {
                    if (headers.get("Cookie").size() > 0) {
                        // The cookie values for the URI go into one header joined by "; ", so a=1
                        // and b=2 become "a=1; b=2".
                        connection.addRequestProperty("Cookie", TextUtils.join("; ",
                                headers.get("Cookie")));
                    }
                }
            }
        }
    }

    public static void storeCookies(HttpURLConnection connection, String url) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManager cookieManager = getCookieManager();
            if (cookieManager!=null)
                cookieManager.put(URI.create(url),connection.getHeaderFields());
        }
    }


    public static CookieManager getCookieManager(){
        return cookieManager;
    }


}
