/*
 * Declares a contract for hosts that add or swap in fragments.
 */
package com.welrivex.activities;

import androidx.fragment.app.Fragment;

public interface Navigation {
    void addFragment(Fragment fragment);
    void replaceFragment(Fragment fragment);
}
