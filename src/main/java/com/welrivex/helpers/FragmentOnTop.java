/*
 * Callback for a fragment that has become the top-most one.
 */
package com.welrivex.helpers;

public interface FragmentOnTop {
    void fragmentOnTop();
}
