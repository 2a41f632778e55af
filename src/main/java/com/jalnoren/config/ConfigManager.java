/*
 * Fetches named config entries from a server into one JSON object and serves typed reads from it,
 * falling back to caller defaults. Keys collected by addMatrixConfigKey go into the query that
 * requestData sends with OkHttp. Every answer, failure or unsent request is funnelled to
 * finishRequest on the main thread, which ignores answers from superseded calls, swaps in the new
 * object and notifies the registered callbacks. Readers go through items, first, field and parse,
 * so an entry may be a single value or an array whose first element is read by default. The
 * instance lock guards the request state and the callback list.
 */
package com.jalnoren.config;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnoren.app.App;
import com.jalnoren.interfaces.IConfigManager;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述：配置管理类
 * <p>
 * The config server answers {@code GET <SERVER_BASE_URL>config?keys=k1,k2} with a JSON object
 * holding each known key's config (a JSON object, or an array of them); the base URL is the
 * manifest meta-data {@link #SERVER_BASE_URL} (App.METADATA).
 */
public class ConfigManager extends BaseManagerTemplate<IConfigManager> implements IConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private static final String TAG = "ConfigManager";

    /**
     * Manifest meta-data naming the server's base URL (ending with a slash).
     */
    public static final String SERVER_BASE_URL = "SERVER_BASE_URL";

    /**
     * Ordered and free of duplicates, so keys go out in the order they were first added. The set
     * is shared by all callers and synchronized for writers on any thread.
     */
    private static final Set<String> MATRIX_CONFIG_KEYS = Collections.synchronizedSet(new LinkedHashSet<>());

    private final OkHttpClient client = new OkHttpClient();

    private final Gson gson = new Gson();

    /**
     * Guarded by the instance lock.
     */
    private final List<RequestCallback> callbacks = new ArrayList<>();

    /**
     * Replaced whole rather than edited, so readers on any thread see either the old object or the
     * new one without locking. A failed request leaves the previous object in place.
     */
    private volatile JsonObject config = new JsonObject();

    /**
     * The only call whose answer is accepted. It is null when no request is pending or when the
     * last one could not be sent.
     */
    private Call requestCall;

    private boolean requesting;

    /**
     * Set after the first request ends, even a failed one. Together with requesting and
     * lastResult, it decides whether addRequestCallback answers at once.
     */
    private boolean loaded;

    private boolean lastResult;

    public static IConfigManager getInstance() {
        return INSTANCE.getImpl();
    }

    /**
     * Registers config keys for the request, given as a comma-separated list.
     */
    public static void addMatrixConfigKey(String keys) {
        // Blank pieces are dropped and each key is trimmed, so " a, ,b,a" adds a and b once each.
        for (String key : keys.split(",")) {
            if (!key.trim().isEmpty()) {
                MATRIX_CONFIG_KEYS.add(key.trim());
            }
        }
    }

    @Override
    protected IConfigManager getDefaultModule() {
        return this;
    }

    @Override
    protected String getModuleName() {
        return "BBConfig";
    }

    @Override
    public void requestData() {
        HttpUrl url = serverUrl();
        Call call = null;
        if (url == null) {
            Log.e(TAG, "requestData: no " + SERVER_BASE_URL + " meta-data");
        } else {
            url = url.newBuilder().addPathSegment("config")
                    .addQueryParameter("keys", String.join(",", new ArrayList<>(MATRIX_CONFIG_KEYS))).build();
            call = client.newCall(new Request.Builder().url(url).build());
        }
        synchronized (this) {
            // A newer request replaces one still in flight.
            if (requestCall != null) {
                requestCall.cancel();
            }
            // This may store null when no URL could be built, which the posted finishRequest(null,
            // null) call then matches.
            requestCall = call;
            requesting = true;
        }
        if (call == null) {
            // Even an unsent request ends through finishRequest, so callbacks still hear false, on
            // the main thread just as for a real answer.
            new Handler(Looper.getMainLooper()).post(() -> finishRequest(null, null));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "requestData failed: " + e);
                // A call cancelled by a newer requestData also lands here. finishRequest then
                // drops it because it is no longer requestCall.
                new Handler(Looper.getMainLooper()).post(() -> finishRequest(call, null));
            }

            @Override
            public void onResponse(Call call, Response response) {
                JsonObject result = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        // getAsJsonObject throws IllegalStateException when the body is valid JSON
                        // but not an object. The catch below turns that into a null result.
                        result = JsonParser.parseString(body.string()).getAsJsonObject();
                    } else {
                        Log.e(TAG, "requestData: HTTP " + response.code());
                    }
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "requestData: bad answer " + e);
                }
                // Copied into an effectively final local so the lambda can capture it.
                JsonObject loadedConfig = result;
                new Handler(Looper.getMainLooper()).post(() -> finishRequest(call, loadedConfig));
            }
        });
    }

    private HttpUrl serverUrl() {
        String baseUrl = App.get() == null ? null : App.getMetaData().getString(SERVER_BASE_URL);
        return baseUrl == null ? null : HttpUrl.parse(baseUrl);
    }

    /**
     * Ends the current request (call null: one that could not be sent): keeps its config when it
     * brought one (result not null) and tells every callback.
     */
    private void finishRequest(Call call, JsonObject result) {
        List<RequestCallback> toCall;
        synchronized (this) {
            // Answers from a replaced call are dropped so an older response can neither overwrite
            // newer config nor end the newer request.
            if (call != requestCall) {
                return;
            }
            if (result != null) {
                config = result;
            }
            requestCall = null;
            requesting = false;
            loaded = true;
            lastResult = result != null;
            // Callbacks run from this copy after the lock is released. A callback that calls
            // addRequestCallback or removeRequestCallback therefore neither deadlocks nor disturbs
            // the loop.
            toCall = new ArrayList<>(callbacks);
        }
        for (RequestCallback callback : toCall) {
            callback.onResult(result != null);
        }
    }

    private List<JsonElement> items(String fileName) {
        JsonElement element = fileName == null ? null : config.get(fileName);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        List<JsonElement> items = new ArrayList<>();
        // An array yields all its elements, and any other value yields one item. For
        // {"shop":[{"a":1},{"a":2}]}, items("shop") holds two objects and first gives {"a":1}. A
        // missing key or JSON null gives null, not an empty list.
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(items::add);
        } else {
            items.add(element);
        }
        return items;
    }

    private JsonElement first(String fileName) {
        List<JsonElement> items = items(fileName);
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    private JsonElement field(JsonElement item, String key) {
        // Items that are not objects, such as a bare string, have no fields and give null.
        return item != null && item.isJsonObject() ? item.getAsJsonObject().get(key) : null;
    }

    /**
     * The first item's value under key, read as resultClazz; the default when absent or unreadable.
     */
    private <T> T read(String fileName, String key, T defaultValue, Class<T> resultClazz) {
        return parse(field(first(fileName), key), defaultValue, resultClazz);
    }

    private <T> T parse(JsonElement value, T defaultValue, Class<T> resultClazz) {
        try {
            // Gson errors, such as a string where a number is wanted, are caught. So with "a":"x",
            // getConfig("shop","a",0) returns 0. A JSON null value also yields the default.
            T result = value == null ? null : gson.fromJson(value, resultClazz);
            return result == null ? defaultValue : result;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    @Override
    public int getConfig(String fileName, String key, int defaultValue) {
        // The default is boxed for read and the result is unboxed here. The result is never null,
        // because parse replaces null with the non-null default.
        return read(fileName, key, defaultValue, Integer.class);
    }

    @Override
    public float getConfig(String fileName, String key, float defaultValue) {
        return read(fileName, key, defaultValue, Float.class);
    }

    @Override
    public long getConfig(String fileName, String key, long defaultValue) {
        return read(fileName, key, defaultValue, Long.class);
    }

    @Override
    public boolean getConfig(String fileName, String key, boolean defaultValue) {
        return read(fileName, key, defaultValue, Boolean.class);
    }

    @Override
    public String getConfig(String fileName, String key, String defaultValue) {
        return read(fileName, key, defaultValue, String.class);
    }

    @Override
    public <T> T getConfig(String fileName, String key, T defaultValue, Class<T> resultClazz) {
        return read(fileName, key, defaultValue, resultClazz);
    }

    @Override
    public long getEndTime(String activityName) {
        return read(activityName, "endTime", 0L, Long.class);
    }

    @Override
    public boolean isEffectiveTime(String activityName, long systemCurTime) {
        // A missing startTime counts as 0 and a missing endTime as Long.MAX_VALUE, with both ends
        // inclusive. With 100 and 200, times from 100 to 200 pass and 201 fails. An absent entry
        // always fails through containKey.
        return containKey(activityName) && read(activityName, "startTime", 0L, Long.class) <= systemCurTime
                && systemCurTime <= read(activityName, "endTime", Long.MAX_VALUE, Long.class);
    }

    @Override
    public <T> T getConfig(String fileName, T defaultValue, Class<T> resultClazz) {
        // Parses the whole first item, not one field of it.
        return parse(first(fileName), defaultValue, resultClazz);
    }

    @Override
    public String getJsonConfig(String fileName, String globalName) {
        JsonElement value = field(first(fileName), globalName);
        // Returns the JSON text, so a string value keeps its quotes: {"name":"x"} gives x wrapped
        // in quote marks.
        return value == null ? null : value.toString();
    }

    @Override
    public List<String> getAllJsonConfig(String fileName, String globalName) {
        List<JsonElement> items = items(fileName);
        if (items == null) {
            return null;
        }
        List<String> values = new ArrayList<>();
        for (JsonElement item : items) {
            JsonElement value = field(item, globalName);
            // Items lacking the field are skipped. An entry that is present but has no matches
            // gives an empty list, while an absent entry gives null.
            if (value != null) {
                values.add(value.toString());
            }
        }
        return values;
    }

    @Override
    public <T> List<T> getAllConfig(String fileName, Class<T> resultClazz) {
        List<JsonElement> items = items(fileName);
        if (items == null) {
            return null;
        }
        List<T> values = new ArrayList<>();
        for (JsonElement item : items) {
            // Items that fail to parse are dropped rather than failing the whole list.
            T value = parse(item, null, resultClazz);
            if (value != null) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Possible A/B values. getABValue gives the config named by the A/B key when it is a plain
     * value (for example "B"), else null.
     */
    public static final String AB_VALUE_A = "A";

    public static final String AB_VALUE_B = "B";

    public static final String AB_VALUE_C = "C";

    @Override
    public String getABValue(String abKey) {
        JsonElement value = first(abKey);
        // For an array the first element counts, so ["B","A"] gives B. An object gives null.
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    /**
     * The callback is told when each request ends; added after the config has loaded (no request
     * in flight), it is told the last result at once.
     */
    @Override
    public void addRequestCallback(RequestCallback callback) {
        boolean callNow;
        boolean result;
        synchronized (this) {
            // A null or already registered callback is ignored, so each callback is told once per
            // request.
            if (callback == null || callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
            // While a request is running, the callback waits for finishRequest instead of getting
            // a stale result.
            callNow = loaded && !requesting;
            result = lastResult;
        }
        if (callNow) {
            // Called outside the lock on the caller's thread, unlike the main-thread calls made
            // from finishRequest.
            callback.onResult(result);
        }
    }

    @Override
    public void removeRequestCallback(RequestCallback callback) {
        synchronized (this) {
            callbacks.remove(callback);
        }
    }

    @Override
    public boolean containKey(String fileName) {
        // Uses has, so a key mapped to JSON null counts as present even though the readers treat
        // it as absent.
        return fileName != null && config.has(fileName);
    }
}
