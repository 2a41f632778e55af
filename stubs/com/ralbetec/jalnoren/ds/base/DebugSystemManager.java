/*
 * Stand-in for the debug-system SDK, with which the modules register their debug pages. The SDK
 * shows those pages, whose buttons the tester presses; here the pages are only kept, nothing shows
 * them, and a caller reads them (getPages()) and presses a page's button with
 * WidgetButton.onClick().
 */
package com.ralbetec.jalnoren.ds.base;

import com.ralbetec.jalnoren.ds.base.page.PageWidgetGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The debug pages that the modules register; a page added again under the same title replaces the
 * earlier one.
 */
public class DebugSystemManager {

    private static final DebugSystemManager INSTANCE = new DebugSystemManager();

    private final List<PageWidgetGroup> pages = new ArrayList<>();

    public static DebugSystemManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addPage(PageWidgetGroup page) {
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getTitle().equals(page.getTitle())) {
                pages.set(i, page);
                return;
            }
        }
        pages.add(page);
    }

    public synchronized List<PageWidgetGroup> getPages() {
        return new ArrayList<>(pages);
    }
}
