/*
 * Base seek-bar listener that ignores touch start and stop and reduces progress changes to a
 * single abstract onProgress.
 */
package com.welrivex.helpers;

import android.widget.SeekBar;

public abstract class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser flag is dropped, so progress set from code also reaches onProgress.
        onProgress(progress);
    }

    public abstract void onProgress(int progress);

}
