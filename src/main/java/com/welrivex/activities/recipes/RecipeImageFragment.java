/*
 * Full-screen viewer for one recipe image, whose reference is passed through the fragment
 * arguments and loaded with Glide; the close icon leaves the screen through a back press.
 */
package com.welrivex.activities.recipes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.welrivex.R;

public class RecipeImageFragment extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; state then
     * comes back from the saved arguments.
     */
    public RecipeImageFragment() {
    }

    /**
     * The image is kept in the arguments, so the system can recreate the fragment with it.
     */
    public RecipeImageFragment(String image) {
        Bundle arguments = new Bundle();
        arguments.putString("image", image);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recipe_image_fragment, container, false);

        ImageView imageView = rootView.findViewById(R.id.imageView);
        View closeIcon = rootView.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(view -> {
            if (getActivity() != null) {
                // Closing goes through the activity's back handling, so it leaves the screen the
                // same way the back button does.
                getActivity().onBackPressed();
            }
        });

        // Reads the value stored under the same "image" key that the String constructor writes.
        Glide.with(this).load(getArguments().getString("image")).into(imageView);

        return rootView;
    }
}
