// Stand-in for the maker's openlibrary prefs.CacheManager (not served): the app's key-value store in
// SharedPreferences. Strings are kept as text; other values are kept in memory and, when Serializable,
// also written as Base64 so they outlive the process. cache.CacheManager reads and writes the same store.
package cn.com.brirerel.openlibrary.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {

    private static final String PREFS_NAME = "openlibrary_cache";
    private static final String OBJECT_PREFIX = "object:";
    private static final String EXPIRY_PREFIX = "expiry:";

    private static CacheManager instance;

    private final SharedPreferences prefs;
    private final Map<String, Object> objects = new HashMap<>();

    private CacheManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public static CacheManager get(Context context) {
        return getInstance(context);
    }

    /** The stored String or object, or null when absent or expired. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T get(String key) {
        long expiry = prefs.getLong(EXPIRY_PREFIX + key, 0);
        if (expiry > 0 && System.currentTimeMillis() > expiry) {
            remove(key);
            return null;
        }
        if (prefs.contains(key)) {
            return (T) prefs.getString(key, null);
        }
        Object value = objects.get(key);
        if (value == null) {
            value = readObject(prefs.getString(OBJECT_PREFIX + key, null));
            if (value != null) objects.put(key, value);
        }
        return (T) value;
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public Object getObject(String key) {
        return get(key);
    }

    public void put(String key, Object value) {
        put(key, value, 0);
    }

    /** saveSeconds above 0 makes the entry expire that many seconds from now. */
    public synchronized void put(String key, Object value, int saveSeconds) {
        if (value == null) {
            remove(key);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof String) {
            objects.remove(key);
            editor.remove(OBJECT_PREFIX + key).putString(key, (String) value);
        } else {
            objects.put(key, value);
            editor.remove(key);
            String data = value instanceof Serializable ? writeObject(value) : null;
            if (data != null) {
                editor.putString(OBJECT_PREFIX + key, data);
            } else {
                editor.remove(OBJECT_PREFIX + key);
            }
        }
        if (saveSeconds > 0) {
            editor.putLong(EXPIRY_PREFIX + key, System.currentTimeMillis() + saveSeconds * 1000L);
        } else {
            editor.remove(EXPIRY_PREFIX + key);
        }
        editor.apply();
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public synchronized void remove(String key) {
        objects.remove(key);
        prefs.edit().remove(key).remove(OBJECT_PREFIX + key).remove(EXPIRY_PREFIX + key).apply();
    }

    private static String writeObject(Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // A field that is not serializable keeps the value in memory only.
            e.printStackTrace();
            return null;
        }
    }

    private static Object readObject(String data) {
        if (data == null) return null;
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.NO_WRAP)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Data written by an older version of the class is dropped.
            e.printStackTrace();
            return null;
        }
    }
}
