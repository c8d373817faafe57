/*
 * Shows the products of one shopping list, which is passed in through the static shopList field
 * that must be set before launch. onCreate builds the list view with an adapter over an empty
 * list. Each onResume calls refresh, which loads the products and reads the list again from the
 * database. The more menu either hands the list to ShopListAdd for renaming or deletes it on the
 * server and then locally. addProduct hands a new product for this list to SLProductEditActivity.
 */
package com.welrivex.activities.shoplist;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.reactiveandroid.query.Delete;
import com.reactiveandroid.query.Select;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.adapters.ShopListProductAdapter;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.ShopList;
import com.welrivex.models.ShopListProduct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopListProductsActivity extends AppCompatActivity {

    /**
     * Read in onCreate and refresh without a null check; refresh replaces it with the freshly
     * fetched row.
     */
    public static ShopList shopList;

    private List<ShopListProduct> products;

    private RecyclerView recycler;
    private ShopListProductAdapter adapter;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts empty; the real items arrive through refresh in onResume, which runs after
        // onCreate.
        products = new ArrayList<>();
        setContentView(R.layout.activity_shop_list_products);

        Toolbar.setup(this);

        findViewById(R.id.backIcon).setOnClickListener(v -> finish());

        Vision.colorElement(FD.view(this).get(R.id.addBtn));

        final View more = findViewById(R.id.moreIcon);
        more.setOnClickListener(v -> moreTap());
        more.setVisibility(View.VISIBLE);
        // Default lists get a dimmed, disabled menu, so they can be neither renamed nor deleted
        // here.
        more.setAlpha(shopList.isDefault() ? 0.5f : 1f);
        more.setEnabled(!shopList.isDefault());

        recycler = findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recycler.getContext(),
                manager.getOrientation());
        // The divider drawable is tinted with the light accent colour before it is set on the
        // decoration.
        Drawable dr = ContextCompat.getDrawable(this, R.drawable.divider);
        dr.setColorFilter(Vision.lightAccentColor(), PorterDuff.Mode.SRC_ATOP);
        dividerItemDecoration.setDrawable(dr);
        recycler.addItemDecoration(dividerItemDecoration);

        adapter = new ShopListProductAdapter(this, products);
        recycler.setAdapter(adapter);

        emptyView = findViewById(R.id.emptyView);
        Vision.colorAllChilds((ViewGroup) emptyView, true);

        Loader.setup(this);
    }

    private void moreTap() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.operation_of_shopping_list)
                .setItems(R.array.shopping_list_operations, (dialog, which) -> {
                    Log.i("clicked on", "" + which);
                    // Indexes follow the order of the shopping_list_operations array: 0 renames, 1
                    // deletes, and any other index does nothing.
                    switch (which) {
                        case 0 :
                            // Passing the list through ShopListAdd's static field puts that screen
                            // in rename mode, and refresh shows the new name when this screen
                            // resumes.
                            ShopListAdd.shopList = shopList;
                            startActivity(new Intent(this, ShopListAdd.class));
                            break;

                        case 1:
                            Loader.show(this);
                            API.shopListRemove(shopList.getId(), new BackendResponse.Simple() {
                                @Override
                                public void onSuccess(JSONObject json) {
                                    // Only after the server confirms are the products removed by
                                    // their list id, and then the list row itself; on failure
                                    // nothing local changes.
                                    Delete.from(ShopListProduct.class).where("list = ?", shopList.getId()).execute();
                                    Delete.from(ShopList.class).where("id = ?", shopList.getId()).execute();
                                    // Finishing closes this screen because its list no longer
                                    // exists.
                                    finish();
                                    Loader.hide(ShopListProductsActivity.this);
                                }

                                @Override
                                public void onFailure(JSONObject json) {
                                    Loader.hide(ShopListProductsActivity.this);
                                }
                            });
                            break;
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // Products are loaded from the current list object first, and the empty view is shown only
        // when the adapter has no items. After that the list is fetched again by id so the title
        // reflects a rename made in ShopListAdd.
        adapter.setItems(shopList.getProducts());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        // refresh shop list data in small chance that it changed
        shopList = Select.from(ShopList.class).where("id = ?", shopList.getId()).fetchSingle();
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.shop_list_title, shopList.getName()));
    }

    public void addProduct(View view) {
        final Intent intent = new Intent(this, SLProductEditActivity.class);
        // The edit screen reads this static field in onCreate, so it is set before startActivity;
        // that screen chooses add or edit mode from the product's id.
        SLProductEditActivity.product = new ShopListProduct();
        SLProductEditActivity.product.setList(shopList);
        startActivity(intent);
    }

}
