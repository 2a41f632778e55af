/*
 * Checks module registration, start-up order and look-up by name through small module classes
 * defined here. Constructing a module with the app context is what makes AppModuleManager and
 * BasePao know it, so each test creates its modules first and then starts or looks them up. calls
 * is a static log that the modules write into, cleared at the start of the ordering test.
 */
package com.ralbetec.jalnoren.baseservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.plugins.pao.BasePao;
import com.ralbetec.jalnoren.baseservice.module.BBAppModule;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The modules' registration, start-up order and look-up. */
@RunWith(RobolectricTestRunner.class)
public class AppModuleManagerTest {

    /**
     * Static so that the module callbacks, which run inside the manager, can write to it.
     */
    private static final List<String> calls = new ArrayList<>();

    interface Greeting {
    }

    static class GreetingModule extends AppModule<Greeting> implements Greeting {
        GreetingModule(Context context) {
            super(context);
        }

        @Override
        protected Greeting getModuleImpl() {
            return this;
        }

        @Override
        public String getModuleName() {
            return "Greeting";
        }

        @Override
        public void initSDK() {
            // desc() is resolved on the runtime type, so HiddenModule logs "init hidden" through
            // this same method.
            calls.add("init " + desc());
        }

        @Override
        public void afterSDKInit() {
            calls.add("after " + desc());
        }

        @Override
        public String desc() {
            return "shown";
        }
    }

    /** Declines registration, as a module outside the main process does. */
    static class HiddenModule extends GreetingModule {
        HiddenModule(Context context) {
            super(context);
        }

        @Override
        protected boolean autoRegister() {
            // Returning false is how a module declines registration.
            return false;
        }

        @Override
        public String desc() {
            return "hidden";
        }
    }

    /** A module under the template's name whose implementation is not the template's type. */
    static class OtherTypeModule extends BBAppModule<Object> {
        OtherTypeModule(Context context) {
            super(context);
        }

        @Override
        protected Object getModuleImpl() {
            return this;
        }

        @Override
        public String getModuleName() {
            // This matches GreetingManager's module name, so the template finds this module when
            // it looks up its own name.
            return "GreetingManager";
        }
    }

    static class GreetingManager extends BaseManagerTemplate<Greeting> implements Greeting {
        @Override
        protected Greeting getDefaultModule() {
            // The manager serves as its own default implementation.
            return this;
        }

        @Override
        protected String getModuleName() {
            return "GreetingManager";
        }
    }

    @Test
    public void everyModuleInitsBeforeAnyAfterInitAndLookUpFindsOnlyRegisteredImpls() {
        calls.clear();
        GreetingModule greeting = new GreetingModule(App.get());
        new HiddenModule(App.get());
        AppModuleManager.get().initModules();
        // The declining module still gets both calls, and every init runs before any after-init,
        // in creation order.
        assertEquals("[init shown, init hidden, after shown, after hidden]", calls.toString());
        assertSame(greeting, BasePao.getPlugin("Greeting"));
        // An unknown name gives null, not an exception.
        assertNull(BasePao.getPlugin("Missing"));
    }

    @Test
    public void templateFallsBackToItsDefaultWhenTheRegisteredImplIsAnotherType() {
        GreetingManager manager = new GreetingManager();
        new OtherTypeModule(App.get());
        // The registered module is not a Greeting, so getImpl returns the template's default, the
        // manager itself.
        assertSame(manager, manager.getImpl());
    }
}
