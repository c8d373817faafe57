package com.welrivex.activities.todo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.adapters.TodoAdapter;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;
import com.welrivex.models.TodoItem;

public class TodosActivity extends BaseActivity {

    private RecyclerView recycler;
    private TodoAdapter adapter;

    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todos);
        Toolbar.setup(this);
        Vision.colorElement(FD.view(this).get(R.id.addBtn));
        Vision.colorElement(FD.view(this).get(R.id.topLine));
        recycler = findViewById(R.id.recycler);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(mLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(recycler.getContext(), mLayoutManager.getOrientation());
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.divider);
        // The divider drawable is tinted with the light accent color. SRC_ATOP keeps the
        // drawable's shape and replaces only its color.
        divider.setColorFilter(Vision.lightAccentColor(), PorterDuff.Mode.SRC_ATOP);
        decoration.setDrawable(divider);
        recycler.addItemDecoration(decoration);

        // The adapter is created here with an initial load. emptyView is assigned just below, and
        // both must be set before onResume, because refresh dereferences them.
        adapter = new TodoAdapter(this, TodoItem.getAll());
        recycler.setAdapter(adapter);
        emptyView = findViewById(R.id.emptyView);
        Vision.colorAllChilds((ViewGroup) emptyView, true);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        Track.screen(this, "Todo screen");
        // The premium check is repeated on every resume, so a change made while the user was on
        // another screen takes effect on return.
        boolean isEnabled = Vision.isPremiumTodo();
        Button btn = FD.view(this).get(R.id.addBtn);
        btn.setAlpha(isEnabled ? 1f : 0.5f);
        btn.setEnabled(isEnabled);
    }

    public void refresh() {
        adapter.setItems(TodoItem.getAll());
        adapter.notifyDataSetChanged();
        // The empty view is chosen from the adapter's count after the reload: zero items shows it,
        // and one or more hides it.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void addItem(View view) {
        Intent intent = new Intent(TodosActivity.this, TodoAdd.class);
        startActivity(intent);
    }
}
