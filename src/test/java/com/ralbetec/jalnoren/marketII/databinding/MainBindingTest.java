/*
 * Checks that MainBinding.inflate with attachToParent true adds the inflated root to the given
 * parent.
 */
package com.ralbetec.jalnoren.marketII.databinding;

import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainBindingTest {
    @Test
    public void inflateAttachesTheRootToTheParent() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(app);
        MainBinding binding = MainBinding.inflate(LayoutInflater.from(app), parent, true);
        // The root's parent must be that same FrameLayout instance.
        assertSame(parent, binding.getRoot().getParent());
    }
}
