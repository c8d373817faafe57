/*
 * Shows a premium prompt with two exits. The OK button first closes this prompt through the host
 * activity's back handling, then opens ActivatePremiumActivity. The close icon only closes the
 * prompt. When Vision.canTrial() is true, the OK button shows the trial label instead of its
 * layout text. The title, subtitle, main view and button are then styled through
 * Vision.colorElement.
 */
package com.welrivex.activities.recipes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.ActivatePremiumActivity;

public class RecipePremiumFragment extends Fragment {
    public RecipePremiumFragment() {}

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_premium, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(v -> {
            // getActivity() returns null once the fragment is detached, so a click that arrives
            // late does nothing instead of throwing.
            if (getActivity() == null) return;
            // Back is handled before the activation screen is started, so the prompt is dismissed
            // first and the new activity is launched from the same host.
            getActivity().onBackPressed();
            getActivity().startActivity(new Intent(getActivity(), ActivatePremiumActivity.class));
        });
        view.findViewById(R.id.closeIcon).setOnClickListener(v -> {
            if (getActivity() == null) return;
            getActivity().onBackPressed();
        });
        if (Vision.canTrial()) okButton.setText(R.string.activate_trial);

        Vision.colorElement(view.findViewById(R.id.alertTitle), true);
        Vision.colorElement(view.findViewById(R.id.alertSubTitle), true);
        Vision.colorElement(view.findViewById(R.id.mainView));
        Vision.colorElement(okButton);
    }
}
