package com.jalnoren.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The key chain: the maker's other apps installed on the device (packages under the same two first
 * name parts as this app's), which the game can jump to and which jump here with
 * IS_JUMP_ROTOR_PACKAGE.
 */
public class KeyChainUtil {

    private static final KeyChainUtil INSTANCE = new KeyChainUtil();

    private volatile List<String> keys = Collections.emptyList();

    public static KeyChainUtil get() {
        return INSTANCE;
    }

    /** Reads the key chain again from the installed packages. */
    public void init() {
        App app = App.get();
        String own = app.getPackageName();
        String[] parts = own.split("\\.");
        String prefix = parts.length >= 2 ? parts[0] + "." + parts[1] + "." : own;
        List<String> found = new ArrayList<>();
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA)) {
            if (info.packageName.startsWith(prefix) && !info.packageName.equals(own)) {
                found.add(info.packageName);
            }
        }
        Collections.sort(found);
        keys = Collections.unmodifiableList(found);
    }

    public List<String> getKeys() {
        return keys;
    }
}
