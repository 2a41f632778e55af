/*
 * A runnable walk through start-up: it fires the launcher intent, follows every activity that is
 * started in turn, can make one game call, then prints the top window's texts and the stub
 * server's requests and tries to save a screenshot. started collects every controller that follow
 * builds, so the back loop can finish the newest activity's lifecycle. Each follow call drains the
 * started-activity queue of the Robolectric application, so it must run after every action that
 * may start an activity. System properties pick the jump package, the game call and the ad type.
 */
package com.ralbetec.jalnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalnoren.app.App;
import com.jalnoren.base.webview.ShoppingWebViewActivity;
import com.jalnoren.plugin.admanager.test.TestNativeActivity;
import com.jalnoren.plugin.googlead.logic.AdLinkOpener;
import com.jalnoren.plugins.pao.RatePao;
import com.ralbetec.jalnoren.eshop.page.shop.EshopActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command (see README), not a test: starts the app from the launcher intent as a device's
 * launcher does (with -Djump=PACKAGE as the IS_JUMP_ROTOR_PACKAGE extra), follows the activities it
 * starts, prints the visible texts of the top window and, where native graphics run, writes
 * target/start-screen.png. With -Dgame=CALL the game then makes that call into the app (see
 * README). The stub server answers on the manifest's address (port 8731) from before the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class StartApp {

    /**
     * Stays null when the fixed port could not be taken; every later use checks for that.
     */
    private static StubServer server;

    /** The activities started so far, newest last. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @BeforeClass
    public static void startStubServer() {
        try {
            // The fixed default port is used, not a free one, because the app's manifest points at
            // that address.
            server = StubServer.start(StubServer.DEFAULT_PORT, StubServer.DEFAULT_DATA_DIR);
        } catch (IOException e) {
            // The run goes on without its own server instead of failing.
            System.out.println("stub server not started here (is one already running?): " + e);
        }
    }

    @AfterClass
    public static void stopStubServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        App app = App.get();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // An empty value, the default, means a plain launcher start.
        String jump = System.getProperty("jump", "");
        if (!jump.isEmpty()) {
            intent.putExtra(FrameworkActivity.IS_JUMP_ROTOR_PACKAGE, jump);
        }
        Activity top = follow(intent, null);
        String game = System.getProperty("game", "");
        if (!game.isEmpty()) {
            // The user leaves the pages in front of the game (the welcome ad) before playing.
            for (int i = 0; top != app.mainActivity && i < 5; i++) {
                System.out.println("back on: " + top.getClass().getName());
                top.onBackPressed();
                // The newest controller belongs to the page that was just sent back, since follow
                // appends the one it built last.
                ActivityController<? extends Activity> controller = started.get(started.size() - 1);
                if (top.isFinishing()) {
                    // Robolectric does not end a finishing activity by itself, so its lifecycle is
                    // run to destroy here.
                    controller.pause().stop().destroy();
                }
                shadowOf(Looper.getMainLooper()).idle();
                // When the back press starts nothing, the main activity counts as the new top,
                // which ends the loop.
                top = follow(shadowOf(app).getNextStartedActivity(), app.mainActivity);
            }
            // The page address is the server base followed by the call name, e.g. the base plus
            // "webshop".
            String page = App.getMetaData().getString("SERVER_BASE_URL") + game;
            System.out.println("game calls: " + game);
            switch (game) {
                case "shop":
                    EshopActivity.Companion.start(app.mainActivity, null);
                    break;
                case "webshop":
                    ShoppingWebViewActivity.toActivity(page, true, true);
                    break;
                case "rate":
                    RatePao.showRateDialog("game");
                    break;
                case "adlink":
                    AdLinkOpener.getInstance().openAdLink("Ad", page, "ad", "game", "0", true, true, true);
                    break;
                case "adtest":
                    app.mainActivity.startActivity(new Intent(app, TestNativeActivity.class)
                            .putExtra(TestNativeActivity.TYPE_KEY, Integer.getInteger("type", TestNativeActivity.TYPE_SPLASH)));
                    break;
                default:
                    // An unknown call name fails the run instead of doing nothing.
                    throw new IllegalArgumentException("no game call " + game);
            }
            // Calls that open only a dialog, such as rate, start no activity, so top stays as it
            // was.
            top = follow(shadowOf(app).getNextStartedActivity(), top);
            // Lets the page load its data from the stub server.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                // Each of the 30 rounds gives 100 ms of real time to background threads and 100 ms
                // of looper time to main-thread callbacks, about 3 s in all.
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        }
        View window = top.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog lies above the activity, so its window is the one printed and drawn.
        if (dialog != null && dialog.isShowing()) {
            window = dialog.getWindow().getDecorView();
        }
        System.out.println("top window: " + (window == top.getWindow().getDecorView() ? top.getClass().getName() : dialog.getClass().getName()));
        printTexts(window);
        if (server != null) {
            // The pattern cuts each query string up to the next comma, e.g. "/a?x=1, /b" becomes
            // "/a, /b".
            System.out.println("stub server received: " + String.join(", ", server.requests()).replaceAll("\\?[^,]*", ""));
        }
        try {
            // createBitmap rejects a zero width or height, which a window that was never laid out
            // has, so each side is at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            File file = new File("target", "start-screen.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("no screenshot (native graphics do not run here): " + e);
        }
    }

    /**
     * Starts the given activity and each one that it starts in turn, as the system would; returns
     * the last one (or top, when none is started).
     */
    private static Activity follow(Intent intent, Activity top) throws ClassNotFoundException {
        // At most 20 activities are followed, which bounds a chain of activities that keep
        // starting one another.
        for (int i = 0; intent != null && i < 20; i++) {
            System.out.println("start: " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            top = controller.get();
            // Idling before reading the queue lets the new activity's posted work start its
            // follow-up activity first.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(App.get()).getNextStartedActivity();
        }
        return top;
    }

    private static void printTexts(View view) {
        // Both INVISIBLE and GONE skip the view together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("web page: " + ((WebView) view).getUrl());
        }
        // Children are visited depth-first in index order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
