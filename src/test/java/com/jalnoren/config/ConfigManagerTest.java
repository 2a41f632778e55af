/*
 * Runs the real ConfigManager singleton against StubServer, which serves config/<key>.json files
 * written into a temporary folder. Its base URL is set in App metadata before each test. Each
 * request outcome is recorded as one boolean through the recorder callback, true on success and
 * false on failure. The tests wait for it with idleUntil, which runs the main looper until the
 * condition holds. The tests cover when requests are sent (module start, network changes, explicit
 * requestData), how callbacks are told, keeping data after a failed request, and each typed getter
 * with present and absent keys.
 */
package com.jalnoren.config;

import static com.jalnoren.TestLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jalnoren.app.App;
import com.jalnoren.interfaces.IConfigManager;
import com.jalnoren.plugin.config.PluginConfig;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    /**
     * A synchronized list, with one entry per request outcome reported to recorder.
     */
    private final List<Boolean> results = Collections.synchronizedList(new ArrayList<>());

    /**
     * The same instance must be removed in tearDown, because the ConfigManager singleton outlives
     * each test.
     */
    private final IConfigManager.RequestCallback recorder = results::add;

    @Before
    public void setUp() throws IOException {
        // Written before the server starts so that the key PluginConfig registers always has data.
        writeConfig("matrix_Show_Rate_Dialog", "{\"show\": true}");
        // Port 0 lets the server pick a free port; it serves files from the folder root.
        server = StubServer.start(0, folder.getRoot());
        App.get().METADATA.putString(ConfigManager.SERVER_BASE_URL, server.url());
    }

    @After
    public void tearDown() {
        ConfigManager.getInstance().removeRequestCallback(recorder);
        // Stopping the server a second time follows the failed-request test, which stops it
        // itself.
        server.stop();
    }

    private void writeConfig(String key, String json) throws IOException {
        File dir = new File(folder.getRoot(), "config");
        dir.mkdirs();
        // The file name is the config key plus ".json", written as UTF-8.
        Files.write(new File(dir, key + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Creates the config module and runs its start-up hooks, as the application does. */
    private static void startConfigModule() {
        // The manager is initialised first, then the config module is constructed, then every
        // module's start-up hooks run.
        AppModuleManager.init();
        new PluginConfig(App.get());
        AppModuleManager.get().initModules();
    }

    private static void sendNetChange() {
        // Broadcasts a connectivity change, then idles the main looper so that receivers run
        // before the method returns.
        App.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void loadConfig() throws InterruptedException {
        // The callback is added right after the request, which works because a callback added
        // while loading waits for the result.
        ConfigManager.getInstance().requestData();
        ConfigManager.getInstance().addRequestCallback(recorder);
        idleUntil(() -> !results.isEmpty());
        // Exactly one successful outcome is expected.
        assertEquals(Collections.singletonList(true), results);
    }

    @Test
    public void startWithNetworkRequestsTheRegisteredKeysAtOnce() throws InterruptedException {
        startConfigModule();
        ConfigManager.getInstance().addRequestCallback(recorder);
        idleUntil(() -> !results.isEmpty());

        assertEquals(Collections.singletonList(true), results);
        // The first request to the server names each registered key.
        assertTrue(server.requests().get(0).contains("matrix_Show_Rate_Dialog"));
        // The member center's keys, which PluginConfig registers (AppBusinessHelper.registerConfig).
        assertTrue(server.requests().get(0).contains("matrix_Oversea_Vip_Enter_Sound_Union"));
        // The key PluginConfig registers is the one the start window chain reads.
        assertTrue(ConfigManager.getInstance().getConfig("matrix_Show_Rate_Dialog", "show", false));
    }

    @Test
    public void startWithoutNetworkRequestsOnceOnTheFirstActiveNetworkChange() throws InterruptedException {
        ConnectivityManager connectivity = App.get().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original network info is saved so that it can be restored later in the test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        startConfigModule();
        sendNetChange();
        // Waits so that a request, had one been sent, would have reached the server.
        Thread.sleep(200);
        // A network change while offline sends nothing.
        assertTrue(server.requests().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The first change with an active network sends the request.
        sendNetChange();
        ConfigManager.getInstance().addRequestCallback(recorder);
        idleUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(true), results);

        sendNetChange();
        Thread.sleep(200);
        // A later change sends nothing more: the total stays at one request.
        assertEquals(1, server.requests().size());
    }

    @Test
    public void callbackAddedBeforeLoadingWaitsAndOneAddedAfterIsToldAtOnce() throws InterruptedException {
        ConfigManager.getInstance().requestData();
        ConfigManager.getInstance().addRequestCallback(recorder);
        // The callback is not called synchronously while the request is still in flight.
        assertTrue(results.isEmpty());
        idleUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(true), results);

        List<Boolean> late = new ArrayList<>();
        IConfigManager.RequestCallback lateCallback = late::add;
        // A callback added after loading is told the last result, true, during the add.
        ConfigManager.getInstance().addRequestCallback(lateCallback);
        // It is removed at once so it does not stay on the singleton.
        ConfigManager.getInstance().removeRequestCallback(lateCallback);
        assertEquals(Collections.singletonList(true), late);
    }

    @Test
    public void failedRequestTellsFalseAndKeepsTheLoadedConfig() throws InterruptedException {
        loadConfig();
        // With the server gone, the next request fails.
        server.stop();
        results.clear();

        ConfigManager.getInstance().requestData();
        idleUntil(() -> !results.isEmpty());
        assertEquals(Collections.singletonList(false), results);
        // The failure keeps the values loaded earlier.
        assertTrue(ConfigManager.getInstance().getConfig("matrix_Show_Rate_Dialog", "show", false));
    }

    /**
     * Its fields match the JSON keys name and n of the list items.
     */
    static class Item {
        String name;
        int n;
    }

    @Test
    public void gettersReadPresentKeysAndGiveDefaultsForAbsentOnes() throws IOException, InterruptedException {
        // Holds one value of each type the getters read, plus a start and end time of 1000 and
        // 2000.
        writeConfig("cfg_values", "{\"count\": 3, \"ratio\": 1.5, \"big\": 12345678901, \"on\": true,"
                + " \"name\": \"x\", \"startTime\": 1000, \"endTime\": 2000, \"obj\": {\"a\": 1}}");
        writeConfig("cfg_list", "[{\"name\": \"a\", \"n\": 1}, {\"name\": \"b\", \"n\": 2}]");
        // The whole value is the JSON string "B".
        writeConfig("cfg_ab", "\"B\"");
        // Keys are comma-separated, and a trailing comma is allowed. cfg_absent has no file, so it
        // stays absent.
        ConfigManager.addMatrixConfigKey("cfg_values,cfg_list,cfg_ab,cfg_absent,");
        loadConfig();
        IConfigManager config = ConfigManager.getInstance();

        assertEquals(3, config.getConfig("cfg_values", "count", 0));
        assertEquals(1.5f, config.getConfig("cfg_values", "ratio", 0f), 0f);
        // 12345678901 is beyond int range, so it is read as a long.
        assertEquals(12345678901L, config.getConfig("cfg_values", "big", 0L));
        assertTrue(config.getConfig("cfg_values", "on", false));
        assertEquals("x", config.getConfig("cfg_values", "name", "d"));
        assertEquals(7, config.getConfig("cfg_values", "missing", 7));
        // An absent key gives the default for any field.
        assertEquals(7, config.getConfig("cfg_absent", "count", 7));
        assertEquals("d", config.getConfig("cfg_absent", "name", "d"));
        // A value of another type gives the default.
        assertEquals(7, config.getConfig("cfg_values", "name", 7));

        // Asked for one object from a list, the getter gives the first element.
        assertEquals("a", config.getConfig("cfg_list", (Item) null, Item.class).name);
        assertNull(config.getConfig("cfg_absent", (Item) null, Item.class));
        List<Item> items = config.getAllConfig("cfg_list", Item.class);
        assertEquals(2, items.get(1).n);
        assertNull(config.getAllConfig("cfg_absent", Item.class));
        // The nested object comes back as compact JSON text.
        assertEquals("{\"a\":1}", config.getJsonConfig("cfg_values", "obj"));
        assertNull(config.getJsonConfig("cfg_values", "missing"));
        // Each element's field comes back as JSON text, quotes included.
        assertEquals(Arrays.asList("\"a\"", "\"b\""), config.getAllJsonConfig("cfg_list", "name"));
        // The stored "B" maps to AB_VALUE_B.
        assertEquals(ConfigManager.AB_VALUE_B, config.getABValue("cfg_ab"));
        assertNull(config.getABValue("cfg_absent"));

        assertTrue(config.containKey("cfg_list"));
        assertFalse(config.containKey("cfg_absent"));
        assertEquals(2000, config.getEndTime("cfg_values"));
        // 1500 lies between startTime 1000 and endTime 2000, so the key is in effect; 2500 is past
        // the end.
        assertTrue(config.isEffectiveTime("cfg_values", 1500));
        assertFalse(config.isEffectiveTime("cfg_values", 2500));
        // An absent key is never in effect.
        assertFalse(config.isEffectiveTime("cfg_absent", 1500));
    }
}
