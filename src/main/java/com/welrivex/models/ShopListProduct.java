/*
 * Stores products in the ShopListProducts table, each linked to a ShopList with a quantity, a name
 * and a checked flag. Products come either from a name, with quantity 1 by default, or from JSON,
 * in which case initAll saves them immediately. update, check and setList change fields only, so
 * the caller must call save() to persist them. json() exports name, quantity and checked but
 * leaves out id and list.
 */
package com.welrivex.models;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ShopListProducts", database = AppDatabase.class)
public class ShopListProduct extends Model {

	@PrimaryKey
	private Long id;

	@Column(name = "list")
	ShopList list;

	@Column(name = "quantity")
	int value;

	@Column(name = "name")
	String name;

	@Column(name = "checked")
	boolean checked;

	public ShopListProduct(){
	}

	public ShopListProduct (ShopList list, String name) {
		// Quantity defaults to 1.
		this(list, name, 1);
	}

	public ShopListProduct (ShopList list, String name, int value) {
		this();

		this.list = list;
		this.name = name;
		this.value = value;
	}

	public ShopListProduct(ShopList list, JSONObject json) {
		this();

		this.id = json.optLong("id");
		this.name = json.optString("name");
		// A missing quantity becomes 0, which getValue reports as 1.
		this.value = json.optInt("quantity");
		this.checked = json.optBoolean("checked");
		this.list = list;
	}

	public static List<ShopListProduct> initAll(ShopList list, JSONArray products) {
		List<ShopListProduct> items = new ArrayList<>();

		if (products == null) {
			return items;
		}

		for (int i = 0; i < products.length(); i++) {
			ShopListProduct item = new ShopListProduct(list, products.optJSONObject(i));

			item.save();

			items.add(item);
		}

		return items;
	}

	public void update (String name, int value) {
		// Changes fields only. Call save() to persist them.
		this.name = name;
		this.value = value;
	}

	public Long getId() {
		// Returns -1 while the id is still null.
		return id == null ? -1 : id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ShopList getList() {
		return list;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		// For example, a stored 0 reads as 1 and a stored 5 reads as 5.
		return this.value == 0 ? 1 : this.value;
	}

	public boolean isChecked() {
		return this.checked;
	}

	public static ShopListProduct findByName (String name, ShopList list) {
		// A null list means the default list. If no default exists either, list id 0 is used.
		if (list == null) {
			list = ShopList.getDefault();
		}

		// The lowercased name has no % wildcards, so it is compared with the whole stored name
		// rather than as a substring, unlike ShopList.findByName.
		return Select
			.from(ShopListProduct.class)
			.where(
				"name LIKE ? AND list = ?",
				name.toLowerCase(),
				list == null ? 0 : list.getId()
			)
			.limit(1)
			.fetchSingle();
	}

	public void check (boolean check) {
		// Changes the field only. Call save() to persist it.
		this.checked = check;
	}

	public JSONObject json () {
		JSONObject json = new JSONObject();

		try {
			json.put("name", this.name);
			json.put("quantity", this.value);
			json.put("checked", this.checked);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Changes the field only. Call save() to persist it.
	 */
	public void setList(ShopList currentList) {
		this.list = currentList;
	}
}
