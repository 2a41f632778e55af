/*
 * Stand-in for the SharJah statistics SDK's event bean: an event name and its values.
 */
package com.ralbetec.jalnoren.baseservice.bean;

import java.util.Map;

public class SharjahDataBean {
    private String eventName;
    private Map<String, String> customMap;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Map<String, String> getCustomMap() {
        return customMap;
    }

    public void setCustomMap(Map<String, String> customMap) {
        this.customMap = customMap;
    }
}
