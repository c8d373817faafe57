/*
 * Shows all shopping lists in a RecyclerView and offers a button to open the add screen. The lists
 * come from ShopList.all() at creation and are loaded again in every onResume, so lists created or
 * removed on other screens appear on return. The empty view is shown only when there are no lists.
 */
package com.welrivex.activities.shoplist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.adapters.ShopListAdapter;
import com.welrivex.helpers.Toolbar;
import com.welrivex.helpers.Track;
import com.welrivex.models.ShopList;

public class ShopListActivity extends AppCompatActivity {

    private RecyclerView recycler;
    private ShopListAdapter adapter;
    private View emptyView;

    View.OnClickListener closeClick = view -> finish();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list);

        findViewById(R.id.backIcon).setOnClickListener(closeClick);

        recycler = findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);

        adapter = new ShopListAdapter(this, ShopList.all());
        recycler.setAdapter(adapter);

        final View addBtn = findViewById(R.id.addBtn);
        emptyView = findViewById(R.id.emptyView);

        Vision.colorElement(emptyView.findViewById(R.id.emptyText), true);
        Vision.colorElement(addBtn);

        Toolbar.setup(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        Track.screen(this, "Shoplist screen");
        // The reload happens here and not only in onCreate, because returning from another screen
        // resumes this activity without recreating it.
        adapter.setItems(ShopList.all());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public void addList(View view) {
        // Clearing the shared field makes ShopListAdd open in add mode rather than renaming a list
        // left there earlier.
        ShopListAdd.shopList = null;
        startActivity(new Intent(this, ShopListAdd.class));
    }

}
