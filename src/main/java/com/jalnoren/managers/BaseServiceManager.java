package com.jalnoren.managers;

import com.jalnoren.app.App;
import com.ralbetec.jalnoren.base.thread.TaskDisposable;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background services of the app.
 */
public class BaseServiceManager {

    private static final BaseServiceManager INSTANCE = new BaseServiceManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BaseServiceManager get() {
        return INSTANCE;
    }

    /**
     * Deletes, on a worker thread, the rubbish that installs leave in the app's cache folder:
     * downloaded packages (.apk) and unfinished downloads (.tmp).
     */
    public TaskDisposable removeRubbish() {
        File cacheDir = App.get().getCacheDir();
        return new TaskDisposable(executor.submit(() -> deleteRubbish(cacheDir)));
    }

    private static void deleteRubbish(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            if (file.isDirectory()) {
                deleteRubbish(file);
            } else if (file.getName().endsWith(".apk") || file.getName().endsWith(".tmp")) {
                file.delete();
            }
        }
    }
}
