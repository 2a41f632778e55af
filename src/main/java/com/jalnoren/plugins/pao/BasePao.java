package com.jalnoren.plugins.pao;

import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * Base of the Paos: static access to the modules' implementations.
 */
public class BasePao {

    /** The implementation of the module registered under this name, or null. */
    public static Object getPlugin(String name) {
        return AppModuleManager.get().getModuleImpl(name);
    }
}
