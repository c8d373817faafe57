package com.welrivex;

/**
 * Empty marker type; the class carries no members, so nothing here is read or called at runtime.
 */
public final class Vision_ComponentTreeDeps {
}
