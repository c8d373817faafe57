/*
 * Full-screen help list, filled from Help according to a "type" argument. getInstance builds the
 * fragment. For the "spotify" type opened as a dialog, it also shows a "don't show again"
 * checkbox, which is persisted on close.
 */
package com.welrivex.helpers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.adapters.HelpAdapter;
import com.welrivex.models.Help;

import java.util.List;

public class HelpFragment extends Fragment {

    private RecyclerView recycler;
    private HelpAdapter adapter;

    private CheckBox dontShow;
    private View closeButton;

    /**
     * Set from the arguments in getData. close uses it to build the preference key "help_" + type.
     */
    private String type;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        recycler = v.findViewById(R.id.recycler);
        dontShow = v.findViewById(R.id.dontShow);
        closeButton = v.findViewById(R.id.closeButton);
        // getData sets the visibility of dontShow and closeButton, so it must run after both are
        // looked up.
        adapter = new HelpAdapter(getData());
        recycler.setAdapter(adapter);

        v.findViewById(R.id.closeIcon).setOnClickListener(view -> close());
    }

    private List<Help> getData() {
        Bundle args = getArguments();
        // Without arguments, the general list is used and the checkbox and close button keep their
        // layout visibility.
        if (args == null) return Help.data(getContext());
        type = args.getString("type", "all");

        // The checkbox only appears when a dialog was requested and the type is "spotify". The
        // close button follows the checkbox's visibility.
        boolean dialog = args.getBoolean("dontShow", false) && "spotify".equals(type);
        dontShow.setVisibility(dialog ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(dontShow.getVisibility());
        closeButton.setOnClickListener(v -> close());

        switch (type) {
            case "spotify":
                return Help.spotify(getContext());
            default:
                return Help.data(getContext());
        }
    }

    private void close() {
        // The preference is only written when the user could see the checkbox.
        if(dontShow.getVisibility()==View.VISIBLE) {
            Vision.setDontShowAgain("help_" + type, dontShow.isChecked());
        }
        // Closes by simulating back, so the host activity decides how the fragment is removed.
        getActivity().onBackPressed();
    }


    public static HelpFragment getInstance(String type) {
        return getInstance(type, false);
    }

    public static HelpFragment getInstance(String type, boolean dialog) {
        // Returns null when the user opted out and a dialog is requested, so callers must handle a
        // missing fragment.
        if (Vision.dontShowAgain("help_" + type) && dialog) return null;
        HelpFragment fragment = new HelpFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putBoolean("dontShow", dialog);
        fragment.setArguments(args);
        return fragment;
    }
}
