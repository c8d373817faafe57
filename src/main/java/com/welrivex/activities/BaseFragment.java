/*
 * Base for fragments whose host activity implements Navigation. Fragment swaps go through that
 * interface while the fragment is attached; when it is not, the call only logs an error and does
 * nothing. onViewCreated wires an optional back icon and finds the activity's loader view, which
 * loading() shows and hides.
 */
package com.welrivex.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welrivex.Config;
import com.welrivex.R;

public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    private View loader;
    private Navigation listener;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View backIcon = view.findViewById(R.id.backIcon);
        // The loader is looked up in the activity's layout, not the fragment's. It may be null,
        // which loading() allows for.
        loader = getActivity().findViewById(R.id.loader);
        if (backIcon != null) {
            backIcon.setOnClickListener(v -> back());
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host does not implement Navigation, so every host activity must
        // implement it.
        listener = (Navigation)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that calls made after detaching hit the null checks instead of reaching a
        // detached activity.
        listener = null;
    }

    /**
     * Shows/hides loading animation.
     *
     * @param flag True/false loading visible or not.
     */
    protected void loading(boolean flag) {
        if (loader == null) {
            return;
        }
        loader.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    protected void replaceFragment(Fragment fragment) {
        if (listener == null) {
            Log.e(TAG, "replaceFragment: listener == null when try to show fragment " + fragment.toString());
            return;
        }
        listener.replaceFragment(fragment);
    }

    protected void addFragment(Fragment fragment) {
        if (listener == null) {
            Log.e(TAG, "addFragment: listener == null when try to show fragment " + fragment.toString());
            return;
        }
        // The keyboard is hidden only when adding a fragment; replaceFragment does not hide it.
        Config.hideKeyboard(getContext(), getView());
        listener.addFragment(fragment);
    }

    protected void back() {
        Config.hideKeyboard(getContext(), getView());
        // With no activity attached, back() only hides the keyboard.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }


}
