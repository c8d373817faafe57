// Stands in for Takusemba Spotlight 1.x's target listener (no registry serves that library).
package com.takusemba.spotlight;

public interface OnTargetStateChangedListener<T> {
    void onStarted(T target);

    void onEnded(T target);
}
