/*
 * Static info dialog for the recipes screens. It tints the title, panel, OK button and each row's
 * play icon with the app colour, and the OK button closes the dialog through a back press.
 */
package com.welrivex.activities.recipes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.welrivex.R;
import com.welrivex.Vision;

public class RecipeInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recipe_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        View okButton = rootView.findViewById(R.id.okButton);

        ViewGroup mainView = rootView.findViewById(R.id.mainView);

        Vision.colorElement(rootView.findViewById(R.id.alertTitle), true);
        Vision.colorElement(mainView);
        Vision.colorElement(okButton);

        okButton.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // Expects mainView's first child to hold the content rows; only the LinearLayout rows are
        // searched for a view tagged "play_icon", and each one found is tinted.
        ViewGroup content = (ViewGroup) mainView.getChildAt(0);

        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);

            if (child instanceof LinearLayout) {
                // findViewWithTag checks the row itself and then its descendants, returning the
                // first match.
                View playIcon = child.findViewWithTag("play_icon");

                Vision.colorElement(playIcon);
            }
        }
    }
}
