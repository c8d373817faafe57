/*
 * Lists the user's commands, lets the user trigger a sync from the toolbar, and opens the editor
 * in create mode while holding non-premium users to a fixed number of added commands. Each resume
 * reloads the list, so edits made in the editor show up, and it recomputes whether the add button
 * is usable.
 */
package com.welrivex.activities.commands;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.adapters.CommandAdapter;
import com.welrivex.helpers.Sync;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;
import com.welrivex.models.User;

public class CommandsActivity extends BaseActivity {
    private RecyclerView recycler;
    private CommandAdapter adapter;
    private Button addButton;
    private View loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commands);
        init();

        recycler = findViewById(R.id.recycler);
        loader = findViewById(R.id.loader);

        adapter = new CommandAdapter(this);
        LinearLayoutManager linear = new LinearLayoutManager(this);
        recycler.setLayoutManager(linear);
        recycler.setAdapter(adapter);
        DividerItemDecoration itemDecor = new DividerItemDecoration(recycler.getContext(), linear.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider);
        drawable.setColorFilter(Vision.lightAccentColor(), PorterDuff.Mode.SRC_ATOP);
        itemDecor.setDrawable(drawable);
        recycler.addItemDecoration(itemDecor);

        addButton = FD.view(this).get(R.id.addBtn);

        // refreshTap is handed to the toolbar as its refresh action.
        Toolbar.setup(findViewById(R.id.toolbar), getClass(), refreshTap);
        Vision.colorElement(addButton);

        if(!Vision.isPremiumCommands()){
            TextView premiumSubtitle = findViewById(R.id.premiumSubtitle);
            premiumSubtitle.setVisibility(View.VISIBLE);
            premiumSubtitle.setText(R.string.premium_subtitle_command);
        }
    }

    /**
     * Starts a sync, then after a fixed one-second delay shows the toast, hides the loader and
     * reloads the list; the isDestroyed check keeps it from touching views once the screen is
     * gone.
     */
    Runnable refreshTap = () -> {
        loader.setVisibility(View.VISIBLE);
        Sync.start(true);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Toast.makeText(CommandsActivity.this, R.string.sync_success, Toast.LENGTH_SHORT).show();
            if(!isDestroyed()){
                loader.setVisibility(View.GONE);
                adapter.reload();
            }
        }, 1000);
    };

    private boolean canAdd(){
        // Premium removes the limit; otherwise a user with 2 added commands can add, and one with
        // 3 cannot.
        return Vision.isPremiumCommands() || User.addedCommands() < 3;
    }

    public void add(View view){
        // Clearing the shared static field makes the editor open in create mode.
        CommandEditActivity.command = null;
        start(CommandEditActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Commands screen");
        adapter.reload();
        // When adding is not allowed, the button is disabled and dimmed to half opacity.
        addButton.setEnabled(canAdd());
        addButton.setAlpha(canAdd()? 1 : 0.5f);
    }
}
