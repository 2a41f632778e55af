/*
 * Stand-in for the debug-system SDK's debug page (see DebugSystemManager).
 */
package com.ralbetec.jalnoren.ds.base.page;

import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A debug page: a title, a description and the widgets that init() adds (run once, when the widgets
 * are first asked for).
 */
public abstract class PageWidgetGroup {

    private final String title;
    private final String desc;
    private final List<WidgetButton> widgets = new ArrayList<>();
    private boolean initialized;

    public PageWidgetGroup(String title) {
        this(title, "");
    }

    public PageWidgetGroup(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public abstract void init();

    protected void addWidget(WidgetButton widget) {
        widgets.add(widget);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<WidgetButton> getWidgets() {
        if (!initialized) {
            initialized = true;
            init();
        }
        return new ArrayList<>(widgets);
    }
}
