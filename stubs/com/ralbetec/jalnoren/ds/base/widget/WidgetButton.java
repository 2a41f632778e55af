/*
 * Stand-in for the debug-system SDK's page button (see DebugSystemManager); onClick() presses it.
 */
package com.ralbetec.jalnoren.ds.base.widget;

/**
 * A button of a debug page.
 */
public abstract class WidgetButton {

    private final String label;

    public WidgetButton(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public abstract void onClick();
}
