// Replaces PersistentCookieJar (com.franmontiel.persistentcookiejar), which is not served: its in-memory cookie set.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Cookie;

/** Cookies in memory; a newer cookie with the same name, domain, path and flags replaces the older. */
public class SetCookieCache implements Iterable<Cookie> {

    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(cookie.name() + "|" + cookie.domain() + "|" + cookie.path() + "|"
                    + cookie.secure() + "|" + cookie.hostOnly(), cookie);
        }
    }

    public synchronized void clear() {
        cookies.clear();
    }

    /** Iterates over a snapshot, so removing through the iterator removes from this cache. */
    @Override
    public synchronized Iterator<Cookie> iterator() {
        final Iterator<Map.Entry<String, Cookie>> entries = new ArrayList<>(cookies.entrySet()).iterator();
        return new Iterator<Cookie>() {
            private String current;

            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Cookie next() {
                Map.Entry<String, Cookie> entry = entries.next();
                current = entry.getKey();
                return entry.getValue();
            }

            @Override
            public void remove() {
                synchronized (SetCookieCache.this) {
                    cookies.remove(current);
                }
            }
        };
    }
}
