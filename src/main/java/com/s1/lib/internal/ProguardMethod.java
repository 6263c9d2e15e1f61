package com.s1.lib.internal;

/**
 * Marks a type whose methods are called by name (PluginBridge.invoke), so they keep their names.
 */
public interface ProguardMethod {
}
