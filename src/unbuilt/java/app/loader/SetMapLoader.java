/*
 * Keeps a static map from string keys to HashSet values, which load() refills from the keyedSets
 * array of the settings fetched for the current app id. Where load() stops decides what the map
 * holds. A disabled check or missing settings leaves the old map in place. Any later exit leaves a
 * new map, which may be empty or only partly filled.
 */
package app.loader;

import app.common.FacebookSdkContext;
import app.safety.AuthUtils;
import app.settings.AppSettings;
import app.settings.AppSettingsFetcher;
import app.settings.JsonUtils;

import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SetMapLoader {
    public static boolean loaded = false;
    public static final SetMapLoader INSTANCE = new SetMapLoader();
    /**
     * load() replaces this map rather than clearing it, so a caller holding the old reference
     * keeps the old contents.
     */
    public static HashMap sets = new HashMap();

    // Rebuilds the key -> value-set map from the fetched app settings.
    public final void load() {
        if (AuthUtils.isDisabled(this)) return;
        try {
            String appId = FacebookSdkContext.getAppId();
            AppSettings settings = AppSettingsFetcher.query(appId, false);
            if (settings == null) return;
            try {
                // Reset before parsing, so a null or empty keyedSets leaves an empty map.
                sets = new HashMap();
                JSONArray entries = settings.keyedSets;
                if (entries == null) return;
                if (entries.length() == 0) return;
                int count = entries.length();
                for (int i = 0; i < count; ++i) {
                    // A wrongly typed entry or field throws here or just below. The inner catch
                    // then ends the loop and keeps the entries already put.
                    JSONObject entry = entries.getJSONObject(i);
                    // Entries missing either field are skipped, and a repeated key replaces the
                    // earlier set. For [{key:a,value:[x]},{key:b}] the map ends up holding only a.
                    if (!entry.has("key")) continue;
                    if (!entry.has("value")) continue;
                    String key = entry.getString("key");
                    JSONArray values = entry.getJSONArray("value");
                    if (key == null) continue;
                    HashSet set = JsonUtils.toHashSet(values);
                    if (set == null) continue;
                    sets.put(key, set);
                }
            }
            catch (Exception exception) {
            }
            return;
        }
        catch (Throwable throwable) {
            // Failures outside the parse, such as while fetching settings, go to AuthUtils.handle
            // instead.
            AuthUtils.handle(throwable, this);
            return;
        }
    }
}
