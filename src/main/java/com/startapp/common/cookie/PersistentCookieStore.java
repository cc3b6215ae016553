/*
 * Mirrors every added cookie into the app's private "cookies" preferences and rebuilds an
 * in-memory store from them on construction, so cookies outlive the process. The constructor fills
 * the store before any other call can read it, and all lookups are served from that in-memory
 * store.
 */
package com.startapp.common.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.*;
import java.util.List;

// Also keeps each cookie in the app's preferences
public class PersistentCookieStore implements CookieStore {

    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences preferences;

    public PersistentCookieStore(Context context) {
        preferences = context.getSharedPreferences("cookies", Context.MODE_PRIVATE);
        for (Object entry : preferences.getAll().values()) {
            // The limit of 3 keeps any spaces inside the cookie line intact; each saved value
            // holds the uri, the version and a Set-Cookie style line.
            String[] parts = ((String) entry).split(" ", 3); // uri, version, Set-Cookie line
            HttpCookie cookie = HttpCookie.parse(parts[2]).get(0);
            // The saved line always carries max-age, which HttpCookie.parse reads as a version 1
            // cookie, so the saved version is set back afterwards.
            cookie.setVersion(Integer.parseInt(parts[1]));
            store.add(URI.create(parts[0]), cookie);
        }
    }

    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        // The key joins name, domain and path, so adding the same cookie again overwrites its
        // saved entry instead of leaving a duplicate.
        preferences.edit().putString(cookie.getName() + cookie.getDomain() + cookie.getPath(),
                uri + " " + cookie.getVersion() + " " + cookie.getName() + "=" + cookie.getValue()
                + ";domain=" + cookie.getDomain() + ";path=" + cookie.getPath()
                + ";max-age=" + cookie.getMaxAge() + (cookie.getSecure() ? ";secure" : "")).apply();
    }

    public List<HttpCookie> get(URI uri) { return store.get(uri); }
    public List<HttpCookie> getCookies() { return store.getCookies(); }
    public List<URI> getURIs() { return store.getURIs(); }
    public boolean remove(URI uri, HttpCookie cookie) { return store.remove(uri, cookie); }
    public boolean removeAll() { return store.removeAll(); }
}
