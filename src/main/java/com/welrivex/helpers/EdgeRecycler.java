/*
 * RecyclerView that keeps its top fading edge but never draws one at the bottom.
 */
package com.welrivex.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class EdgeRecycler extends RecyclerView {

    public EdgeRecycler(Context context) {
        super(context);
    }

    public EdgeRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdgeRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // A strength of zero suppresses the bottom fade, whatever the fading-edge attributes say.
        return 0;
    }

}
