package com.welrivex.activities.recipes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.welrivex.R;

/**
 * Full-screen view of a single recipe image.
 */
public class RecipeImageFragment extends Fragment {

    private String image;

    /**
     * The image is passed through the constructor, so the fragment cannot be recreated by the
     * system without it.
     */
    public RecipeImageFragment(String image) {
        this.image = image;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recipe_image_fragment, container, false);

        ImageView imageView = rootView.findViewById(R.id.imageView);
        View closeIcon = rootView.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(view -> {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        });

        // Glide ties the load to this fragment and stops it when the fragment is destroyed.
        Glide.with(this).load(image).into(imageView);

        return rootView;
    }
}
