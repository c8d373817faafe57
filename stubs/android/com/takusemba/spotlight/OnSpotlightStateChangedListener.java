// Stands in for Takusemba Spotlight 1.x's spotlight listener (no registry serves that library).
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onStarted();

    void onEnded();
}
