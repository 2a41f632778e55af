/*
 * One shared instance keeps the listeners and a single BroadcastReceiver for the connectivity
 * broadcast. The first addListener that finds the App context registers the receiver. Each
 * broadcast reads the current state with getNetState and passes it, with the context and intent,
 * to each listener in the order they were added.
 */
package com.ralbetec.jalnoren.base.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners of network changes (the system's connectivity broadcast), with the state
 * NET_WIFI, NET_MOBILE or NET_NONE.
 */
public class NetChangeManager {

    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    public static final int NET_NONE = 3;

    /**
     * The instance is created eagerly, so every caller, CheckNetUtil included, shares the listener
     * list and the registration record.
     */
    private static final NetChangeManager INSTANCE = new NetChangeManager();

    /**
     * Because the list is copy-on-write, a listener can remove itself or others inside onNetChange
     * without breaking the loop.
     */
    private final List<NetWorkChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The context the receiver was registered on. It is compared by identity, so another
     * addListener with the same App does not register again.
     */
    private Context registeredContext;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = getNetState(context);
            for (NetWorkChangeListener listener : listeners) {
                listener.onNetChange(context, intent, state);
            }
        }
    };

    public static NetChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(NetWorkChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        Context context = App.get();
        // Registration happens even when the listener is null. While App.get() is null nothing is
        // registered, and a later addListener tries again.
        if (context != null && registeredContext != context) {
            registeredContext = context;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /** The same as addListener, under the name CheckNetUtil's callers use. */
    public void addNetChangeListener(NetWorkChangeListener listener) {
        addListener(listener);
    }

    /**
     * This only removes the listener; the receiver stays registered.
     */
    public void removeListener(NetWorkChangeListener listener) {
        listeners.remove(listener);
    }

    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Any connected network that is not Wi-Fi, for example Ethernet, counts as NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    public interface NetWorkChangeListener {
        void onNetChange(Context context, Intent intent, int netState);
    }
}
