/*
 * Stand-in for the SharJah statistics SDK: events are written to the log (tag "SharjahManager")
 * instead of being sent to the statistics server.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import android.util.Log;

import com.ralbetec.jalnoren.baseservice.bean.SharjahDataBean;

public class SharjahManager {
    private static final SharjahManager INSTANCE = new SharjahManager();

    public static SharjahManager getInstance() {
        return INSTANCE;
    }

    public void recordEvent(SharjahDataBean dataBean) {
        Log.i("SharjahManager", "event " + dataBean.getEventName() + " " + dataBean.getCustomMap());
    }
}
