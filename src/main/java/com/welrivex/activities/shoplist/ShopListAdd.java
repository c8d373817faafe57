/*
 * Creates a new shopping list or renames an existing one, and the static shopList field chooses
 * the mode when onCreate runs. In both modes the server is called first, and the local database is
 * written only in the success callback. On failure the loader is hidden and the screen stays open
 * with no message. add stores the list the server returns, while update writes the new name
 * straight into the stored row.
 */
package com.welrivex.activities.shoplist;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.reactiveandroid.query.Update;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.ShopList;

import org.json.JSONObject;

public class ShopListAdd extends AppCompatActivity {

    /**
     * Holds the name in both modes; in rename mode onCreate prefills it with the list's current
     * name.
     */
    private EditText listName;
    /**
     * Set by the caller for rename mode; cleared after a successful update, and by the list screen
     * before it adds a new list.
     */
    public static ShopList shopList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_list_add);

        findViewById(R.id.backIcon).setOnClickListener(v -> finish());

        final View addBtn = findViewById(R.id.addBtn);
        final View upd = findViewById(R.id.updateBtn);
        listName = findViewById(R.id.list_name);
        Vision.colorElement(listName, true);
        Vision.colorElement(addBtn);
        Vision.colorElement(upd);

        Toolbar.setup(this);

        // In rename mode the current name is prefilled and the add button is swapped for the
        // update button, so only update can be pressed.
        if (shopList != null) {
            listName.setText(shopList.getName());
            upd.setVisibility(View.VISIBLE);
            addBtn.setVisibility(View.GONE);
            final TextView title = findViewById(R.id.title);
            title.setText(R.string.updating_shopping_list);
        }

        Loader.setup(this);
    }

    public void add(View view) {

        final String name = listName.getText().toString();

        // An empty name is rejected before any request, but whitespace alone passes this length
        // check.
        if (name.length() == 0) {
            Toast.makeText(this, R.string.shop_list_add_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        Loader.show(this);

        API.shopListCreate(name, new BackendResponse.Simple() {
            @Override
            public void onSuccess(JSONObject json) {
                // The local row is built from the "list" object of the response, so it holds what
                // the server returned, including its id.
                ShopList list = new ShopList(json.optJSONObject("list"));
                list.save();
                Toast.makeText(ShopListAdd.this, R.string.shop_list_added, Toast.LENGTH_SHORT).show();
                finish();
                Loader.hide(ShopListAdd.this);
            }

            @Override
            public void onFailure(JSONObject json) {
                Loader.hide(ShopListAdd.this);
            }
        });
    }

    public void update(View view) {

        final String name = listName.getText().toString();

        // The same empty-name check as add, applied before the rename request.
        if (name.length() == 0) {
            Toast.makeText(this, R.string.shop_list_add_wrong, Toast.LENGTH_SHORT).show();
            return;
        }

        Loader.show(this);

        API.shopListUpdate(shopList.getId(), name, new BackendResponse.Simple() {
            @Override
            public void onSuccess(JSONObject json) {
                // Only the name column of the row with this list's id is changed, and its other
                // stored fields keep their values.
                Update.table(ShopList.class).set("name = ?", name).where("id = ?", shopList.getId()).execute();
                // Cleared so that a later start of this screen is in add mode unless a caller sets
                // the field again.
                shopList = null;
                Toast.makeText(ShopListAdd.this, R.string.shop_list_updated, Toast.LENGTH_SHORT).show();
                finish();
                Loader.hide(ShopListAdd.this);
            }

            @Override
            public void onFailure(JSONObject json) {
                Loader.hide(ShopListAdd.this);
            }
        });
    }

}
