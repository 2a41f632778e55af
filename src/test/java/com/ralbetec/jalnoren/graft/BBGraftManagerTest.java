/*
 * Tests the static BBGraftManager facade. After setImpl(null) every enable check is false,
 * getMathManager is null, and the open calls return without effect. With an installed
 * implementation, openMath and open hand the given context and bundle to the GraftManager that
 * getManager returns for the type. openGraftMainProcess logs once under "BBGraft" and carries a
 * RunInProcess annotation.
 */
package com.ralbetec.jalnoren.graft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.ralbetec.android.ipc.annotation.RunInProcess;
import com.ralbetec.jalnoren.graft.constants.GraftTypes;
import com.ralbetec.jalnoren.graft.template.GraftManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BBGraftManagerTest {

    @After
    public void restoreDefault() {
        // The implementation is static, so resetting it after each test keeps one installed by a
        // test from leaking into the next.
        BBGraftManager.setImpl(null);
    }

    @Test
    public void inertDefaultEnablesAndOpensNothing() {
        Context context = RuntimeEnvironment.getApplication();
        // One assertFalse over the whole OR, so any single true check fails the test.
        assertFalse(BBGraftManager.abcEnable() || BBGraftManager.hqyEnable() || BBGraftManager.jigsawEnable()
                || BBGraftManager.mathEnable() || BBGraftManager.princessEnable() || BBGraftManager.isAvailableProcess());
        assertNull(BBGraftManager.getMathManager());
        // No assertion follows: these two calls only have to return without throwing when nothing
        // is installed.
        BBGraftManager.openMath(context, new Bundle());
        BBGraftManager.open(context, GraftTypes.ABC_TYPE, new Bundle());
    }

    @Test
    public void openHelpersReachTheInstalledServiceManagers() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object[]> opened = new ArrayList<>();
        BBGraftManager.setImpl(new BBGraftManager() {
            @Override
            public boolean isGraftEnabled(String type) {
                // Only the math type is enabled, which is why mathEnable is true and
                // princessEnable false below.
                return GraftTypes.MATH_TYPE.equals(type);
            }

            @Override
            public GraftManager getManager(String type) {
                // Managers exist for math and princess only; every other type gets null and must
                // open nothing.
                if (!GraftTypes.MATH_TYPE.equals(type) && !GraftTypes.PRINCESS_TYPE.equals(type)) {
                    return null;
                }
                // Each open appends {type, context, params} in call order, so the list index shows
                // which call reached a manager.
                return (openContext, params) -> opened.add(new Object[]{type, openContext, params});
            }
        });
        assertTrue(BBGraftManager.mathEnable());
        assertFalse(BBGraftManager.princessEnable());

        Bundle mathParams = new Bundle();
        Bundle princessParams = new Bundle();
        BBGraftManager.openMath(context, mathParams);
        // Princess is not enabled yet still has a manager, and the second entry below expects this
        // open to reach it.
        BBGraftManager.open(context, GraftTypes.PRINCESS_TYPE, princessParams);
        // No manager for these types: nothing opens.
        BBGraftManager.openABC(context, new Bundle());
        BBGraftManager.openHqy(context, new Bundle());
        BBGraftManager.open(context, GraftTypes.JIGSAW_TYPE, new Bundle());

        // Two entries, math then princess: the ABC, Hqy and jigsaw calls found no manager.
        assertEquals(2, opened.size());
        assertEquals(GraftTypes.MATH_TYPE, opened.get(0)[0]);
        assertSame(context, opened.get(0)[1]);
        // assertSame checks identity: the manager receives the caller's own Bundle object.
        assertSame(mathParams, opened.get(0)[2]);
        assertEquals(GraftTypes.PRINCESS_TYPE, opened.get(1)[0]);
        assertSame(princessParams, opened.get(1)[2]);
    }

    @Test
    public void openGraftMainProcessRunsItsBodyThroughTheAspect() throws Exception {
        ShadowLog.clear();
        BBGraftManager.openGraftMainProcess();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BBGraft");
        // Exactly one line under the "BBGraft" tag, so the body ran once.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.contains("openGraftMainProcess"));
        // getMethod only finds public methods, so openGraftMainProcess must stay public for this
        // lookup.
        RunInProcess runInProcess = BBGraftManager.class.getMethod("openGraftMainProcess").getAnnotation(RunInProcess.class);
        assertEquals("GraftMain", runInProcess.processTag());
        assertTrue(runInProcess.async());
    }
}
