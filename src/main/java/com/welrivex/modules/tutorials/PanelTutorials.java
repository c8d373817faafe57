/*
 * Walks through the items of the panel's RecyclerView, one spotlight step per laid-out item. Each
 * step cuts the item out with a rounded rectangle of the item's size and speaks its description.
 * Without the "premium" preference, adapter item 0 is skipped and text index 0 goes to item 1;
 * with it, item 0 gets text 0. Items with no view holder produce no step. When
 * createdAutomatically is set, ending the last step marks "panel" complete and finishes the
 * activity with RESULT_OK.
 */
package com.welrivex.modules.tutorials;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.takusemba.spotlight.OnTargetStateChangedListener;
import com.takusemba.spotlight.target.CustomTarget;
import com.welrivex.R;
import com.welrivex.helpers.AccentRectangleRadius;

import java.util.ArrayList;

public class PanelTutorials extends TutorialOverlay {
    private static final String TAG = "PanelTutorials";

    /**
     * When true, the end of the last laid-out step closes this activity with RESULT_OK; when
     * false, the tour just ends.
     */
    private final boolean createdAutomatically;

    public PanelTutorials(Activity act, boolean createdAutomatically) {
        super(act);
        this.createdAutomatically = createdAutomatically;
    }

    @Override
    public void start() {
        start(panelTargets());
    }

    private ArrayList<CustomTarget> panelTargets(){
        ArrayList<CustomTarget> customTargets = new ArrayList<>();

        RecyclerView recyclerView = activity.findViewById(R.id.recycler);
        int itemCount = recyclerView.getAdapter().getItemCount();
        // Index of the first item to explain. It is 1 without premium, so adapter position 0 gets
        // no step.
        int fromPosition = FD.prefs().is("premium", false) ? 0 : 1;
        // The last step is the last item that is laid out, as items without a view holder get none.
        int lastPosition = itemCount - 1;
        // The walk stops at fromPosition, so if no later item is laid out, the first explained
        // item counts as last. Example: 8 items, holders only for positions 0 to 5, fromPosition
        // 1: lastPosition tries 7 and 6, then stops at 5.
        while (lastPosition > fromPosition && recyclerView.findViewHolderForLayoutPosition(lastPosition) == null) {
            lastPosition--;
        }

        for(int position=fromPosition; position < itemCount; position ++) {

            CustomTarget customTarget = panelAdapterItem(
                    recyclerView,
                    position,
                    position == lastPosition
            );

            if (customTarget == null){
                continue;
            }

            customTargets.add(customTarget);
        }

        return customTargets;
    }

    private CustomTarget panelAdapterItem(RecyclerView recyclerView, int position, boolean lastItem){
        // Maps the adapter position onto the text tables, which start at 0 for the first explained
        // item. Without premium, position 3 reads entry 2.
        int index = FD.prefs().is("premium", false) ? position : position - 1;
        final @StringRes int description = getPanelDescription(index);
        // The "panel" key gives the card a Next button and a skip button that marks "panel"
        // complete.
        final ConstraintLayout overlay = (ConstraintLayout) getOverlay(getPanelTitle(index), description, "panel");

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForLayoutPosition(position);

        if (viewHolder == null) {
            return null;
        }

        View view = viewHolder.itemView;

        setupPosition(overlay, view);

        Log.i(TAG, "panelAdapterItem: " + view.getWidth());

        // The cut-out is sized from the item's current height and width, so the item must already
        // be measured when the tour starts.
        CustomTarget.Builder builder = new CustomTarget.Builder(activity)
                .setPoint(view)
                .setShape(new AccentRectangleRadius(view.getHeight(), view.getWidth(), 20))
                .setOverlay(overlay);

        builder.setOnSpotlightStartedListener(new OnTargetStateChangedListener<CustomTarget>() {
            @Override
            public void onStarted(CustomTarget target) {
                speak(overlay, description);
            }

            @Override
            public void onEnded(CustomTarget target) {
                stopSpeak();

                // Both checks are needed: only the final laid-out item ends the activity, and only
                // when createdAutomatically is set.
                if (lastItem && createdAutomatically) {
                    setComplete("panel");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });

        return builder.build();
    }

    /**
     * Returns -1 for any index outside 0 to 11, which getOverlay treats as no title, hiding the
     * heading.
     */
    private @StringRes int getPanelTitle(int position){
        switch (position){
            case 0:
                return R.string.shopping_list;
            case 1:
                return R.string.smart_home;
            case 2:
                return R.string._alarm_clock;
            case 3:
                return R.string.tutorial_todo_title;
            case 4:
                return R.string.recipes;
            case 5:
                return R.string.tutorial_settings_title;
            case 6:
                return R.string.tutorial_speech_title;
            case 7:
                return R.string.voice_type_title;
            case 8:
                return R.string.tutorial_commands_title;
            case 9:
                return R.string.tutorial_pair_title;
            case 10:
                return R.string.tutorial_clear_history_title;
            case 11:
                return R.string.tutorial_logout_title;
        }

        return -1;
    }

    /**
     * Entries line up with getPanelTitle by index. An unknown index gives -1, which hides the
     * description.
     */
    private @StringRes int getPanelDescription(int position){
        switch (position){
            case 0:
                return R.string.tutorial_shopping_list_description;
            case 1:
                return R.string.tutorial_smart_home_description;
            case 2:
                return R.string.tutorial_alarm_clock_description;
            case 3:
                return R.string.tutorial_todo_description;
            case 4:
                return R.string.tutorial_recipes_description;
            case 5:
                return R.string.tutorial_settings_description;
            case 6:
                return R.string.tutorial_speech_description;
            case 7:
                return R.string.tutorial_voice_description;
            case 8:
                return R.string.tutorial_commands_description;
            case 9:
                return R.string.tutorial_pair_description;
            case 10:
                return R.string.tutorial_clear_history_description;
            case 11:
                return R.string.tutorial_logout_description;
        }

        return -1;
    }

    private float biasByPosition(int position){
        float margins[];
        if (FD.prefs().is("premium", false)){
            margins = new float[]{ .45f, .65f, .9f, .35f };
        } else{
            margins = new float[]{ .65f, .85f, .30f, .40f };
        }

        int index = (int) Math.ceil((double) (position + 1) / 3) - 1;
        return margins[index];
    }
}
