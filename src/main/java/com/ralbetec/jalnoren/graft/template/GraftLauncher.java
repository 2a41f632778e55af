package com.ralbetec.jalnoren.graft.template;

/**
 * What GraftService.createLauncher hands out: the launcher of an installed graft implementation.
 * The built-in service has none and returns null.
 */
public interface GraftLauncher {
}
