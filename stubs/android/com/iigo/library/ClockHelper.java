// Stands in for iigo's ClockHelper (no registry serves that library): keeps a ClockView ticking.
package com.iigo.library;

public class ClockHelper {
    private final ClockView clockView;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            clockView.invalidate();
            clockView.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public ClockHelper(ClockView clockView) {
        this.clockView = clockView;
    }

    /** Redraws the clock now and at the start of every second after. */
    public void start() {
        clockView.removeCallbacks(tick);
        tick.run();
    }
}
