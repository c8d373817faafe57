/*
 * Edits or creates one shopping-list product that is passed in through the static product field,
 * which the caller must set before starting the screen. onCreate fills the name and quantity
 * fields from that product and wires the plus and minus buttons. save checks the input and sends
 * it to the server, and it writes the product to local storage only after the server answers with
 * success. A positive id selects edit mode and the update call, and any other id selects add mode
 * and the create call. delete asks for confirmation in a dialog, then removes the product remotely
 * and locally.
 */
package com.welrivex.activities.shoplist;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.api.API;
import com.welrivex.api.BackendResponse;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.ShopListProduct;

import org.json.JSONObject;

public class SLProductEditActivity extends AppCompatActivity {

    /**
     * Shared with the launching screen; onCreate reads it without a null check, so it must be
     * assigned first.
     */
    public static ShopListProduct product;

    private EditText nameText, quantityText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slproduct_edit);

        findViewById(R.id.backIcon).setOnClickListener(v -> finish());

        nameText = findViewById(R.id.nameText);
        quantityText = findViewById(R.id.quantityText);
        nameText.setText(product.getName());
        quantityText.setText(String.valueOf(product.getValue()));

        Toolbar.setup(this);

        final TextView quantityMinus = findViewById(R.id.quantityMinus);
        final TextView quantityPlus = findViewById(R.id.quantityPlus);

        Vision.colorElement(nameText, true);
        Vision.colorElement(quantityText, true);
        Vision.colorElement(findViewById(R.id.addBtn));
        Vision.colorElement(quantityMinus);
        Vision.colorElement(quantityPlus);

        // Minus never goes below 1: "3" becomes 2, "1" stays 1, and an empty or non-numeric field
        // also ends as 1.
        quantityMinus.setOnClickListener(v -> {
            int val = 1;
            try {
                val = Integer.valueOf(quantityText.getText().toString());
            } catch (NumberFormatException e) {
                // an empty or invalid quantity stays 1
            }
            if (val > 1) val--;
            quantityText.setText(String.valueOf(val));
        });

        // Plus starts from 0 on unparsable text, so an empty field becomes 1 and "4" becomes 5.
        quantityPlus.setOnClickListener(v -> {
            int val = 0;
            try {
                val = Integer.valueOf(quantityText.getText().toString());
            } catch (NumberFormatException e) {
                // an empty or invalid quantity stays 0
            }
            val++;
            quantityText.setText(String.valueOf(val));
        });

        final TextView title = findViewById(R.id.title);
        // This is the same id test that save uses to choose between the update and create
        // requests.
        if (product.getId() > 0) {
            title.setText(R.string.shoplist_product_edit_title);
        }
        else {
            title.setText(R.string.shoplist_product_add_title);
        }

        Loader.setup(this);
    }

    public void save(View view) {
        final String name = nameText.getText().toString();
        int val = 0;
        try {
            val = Integer.valueOf(quantityText.getText().toString());
        } catch (NumberFormatException e) {
            // empty or invalid quantity falls through to the error toast
        }

        // A non-empty name and a quantity of at least 1 are both required; for example "Milk" with
        // "0", or an empty name, shows the product error toast and sends nothing.
        if (name.length() > 0 && val > 0) {
            // The product object is changed before json() is built for the request below.
            product.update(name, val);
            Log.i("aaa", "" + product.getId());
            Loader.show(this);
            if (product.getId() > 0) {
                API.shopListProductUpdate(
                        product.getList().getId(),
                        product.getId(),
                        product.json(),
                        new BackendResponse.Simple() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                // Saved locally only once the server has the change.
                                product.save();
                                finish();
                                Loader.hide(SLProductEditActivity.this);
                            }

                            // On failure the screen stays open with the user's input, and only a
                            // toast is shown and the loader hidden.
                            @Override
                            public void onFailure(JSONObject json) {
                                Toast.makeText(SLProductEditActivity.this, R.string.problem_with_server, Toast.LENGTH_SHORT).show();
                                Loader.hide(SLProductEditActivity.this);
                            }
                        }
                );
            }
            else {
                API.shopListProductCreate(
                        product.getList().getId(),
                        product.json(),
                        new BackendResponse() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                // The server's id is copied in before the local save, so the
                                // stored record carries it and a later edit of this product takes
                                // the update path.
                                product.setId(
                                    json.optJSONObject("product").optLong("id")
                                );
                                // Create path saves locally only after the server confirms.
                                product.save();
                                finish();
                                Loader.hide(SLProductEditActivity.this);
                            }

                            @Override
                            public void onFailure(JSONObject json) {
                                Toast.makeText(SLProductEditActivity.this, R.string.problem_with_server, Toast.LENGTH_SHORT).show();
                                Loader.hide(SLProductEditActivity.this);
                            }
                        }
                );
            }
        }
        else {
            Toast.makeText(this, R.string.product_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void delete(View view) {

        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_product)
                .setMessage(R.string.confirm_delete_product)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    // Passing API.emptyResponse means nothing waits for the server; the local
                    // delete, finish and toast run right after the request is made.
                    API.shopListProductRemove(product.getList().getId(), product.getId(), API.emptyResponse);
                    product.delete();
                    finish();
                    Toast.makeText(this, R.string.product_deleted, Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(android.R.string.no, null)
                .show();

    }

}
