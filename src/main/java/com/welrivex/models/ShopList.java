/*
 * Stores shopping lists in the ShopLists table, each with a name and a default flag stored in
 * column "def". JSON lists are built and saved through initAll. Their products are built and saved
 * by ShopListProduct.initAll inside the constructor, before the list itself is saved. getProducts
 * reads products from the database by list id rather than from the in-memory field. getAddNew
 * makes an unsaved "add new" pseudo-entry with id -1.
 */
package com.welrivex.models;

import android.content.Context;

import com.reactiveandroid.Model;
import com.reactiveandroid.annotation.Column;
import com.reactiveandroid.annotation.PrimaryKey;
import com.reactiveandroid.annotation.Table;
import com.reactiveandroid.query.Select;
import com.welrivex.AppDatabase;
import com.welrivex.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Table(name="ShopLists", database = AppDatabase.class)
public class ShopList extends Model {

	@PrimaryKey
	private Long id;

	@Column(name = "name")
	String name;

	@Column(name = "def")
	boolean def;

	/**
	 * Filled only from JSON. getProducts and toString read the database instead.
	 */
	List<ShopListProduct> products = new ArrayList<>();

	public ShopList() {
	}

	public ShopList(String name) {
		this();
		this.name = name;
	}

	public ShopList(String name, boolean def) {
		this(name);

		// def stays false unless true is passed.
		if (!def) {
			return;
		}

		this.def = true;
	}

	public static ShopList getAddNew(Context context) {
		ShopList item = new ShopList();
		// The id -1 marks this entry as the "add new" choice. It is never saved here.
		item.id = -1L;
		item.name = context.getString(R.string.add_new);

		return item;
	}

	public ShopList(JSONObject json) {
		this();

		this.id = json.optLong("id");
		this.name = json.optString("name");
		this.def = json.optBoolean("default");
		// The products are saved at this point with a reference to this list object.
		this.products = ShopListProduct.initAll(this, json.optJSONArray("products"));
	}

	public static List<ShopList> initAll(JSONArray json) {
		List<ShopList> shopLists = new ArrayList<>();

		if (json == null) {
			return shopLists;
		}

		for (int i = 0; i < json.length(); i++) {
			ShopList list = new ShopList(json.optJSONObject(i));
			// Saved right away so the list exists in the database as soon as it is returned.
			list.save();
			shopLists.add(list);
		}

		return shopLists;
	}

	public String getName() {
		return name;
	}

	public List<ShopListProduct> getProducts() {
		// Runs a query on every call, including from toString.
		return Select
			.from(ShopListProduct.class)
			.where("list = ?", this.getId())
			.fetch();
	}

	public static ShopList findByName(String name) {
		return Select
				.from(ShopList.class)
				.where("name LIKE ?", "%" + name + "%")
				.limit(1)
				.fetchSingle();
	}

	/**
	 * Booleans are compared as 1, so this returns the first list whose def is true.
	 */
	public static ShopList getDefault() {
		return Select
			.from(ShopList.class)
			.where("def = ?",1)
			.limit(1)
			.fetchSingle();
	}

	public static List<ShopList> all() {
		return Select
			.from(ShopList.class)
			.fetch();
	}

	public Long getId() {
		return id;
	}

	public boolean isDefault() {
		return this.def;
	}

	@Override
	public String toString() {
		// For example, "Groceries (3)", where the count comes from a database query.
		return getName() + " (" + getProducts().size() + ")";
	}
}
