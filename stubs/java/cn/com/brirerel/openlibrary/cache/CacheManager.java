// Stand-in for the maker's openlibrary cache.CacheManager (not served): callers write keys here and read
// them through prefs.CacheManager and the other way round, so this hands on to that one store.
package cn.com.brirerel.openlibrary.cache;

import android.content.Context;

public class CacheManager {

    private static CacheManager instance;

    private final cn.com.brirerel.openlibrary.prefs.CacheManager store;

    private CacheManager(Context context) {
        store = cn.com.brirerel.openlibrary.prefs.CacheManager.getInstance(context);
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

    public Object getAsObject(String key) {
        return store.getObject(key);
    }

    public String getAsString(String key) {
        return store.getString(key);
    }

    public void put(String key, Object value) {
        store.put(key, value);
    }

    /** The value expires saveSeconds from now. */
    public void put(String key, String value, int saveSeconds) {
        store.put(key, value, saveSeconds);
    }

    public void remove(String key) {
        store.remove(key);
    }

    public void putStudyPlanName(String studyPlanId, String name) {
        store.put("study_plan_name_" + studyPlanId, name);
    }
}
