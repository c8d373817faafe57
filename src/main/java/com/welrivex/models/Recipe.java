/*
 * Holds one recipe built from server JSON and kept in memory. The JSON "preparation" array is
 * stored as text and parsed again whenever steps are needed. step is a zero-based cursor into that
 * step list, read by getStep and isStepEnd and moved by callers. loader() makes a placeholder row
 * with no data. count reads per-type totals from a JSON string in preferences.
 */
package com.welrivex.models;

import android.util.Log;

import com.ralvovio.framework.FD;
import com.reactiveandroid.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Recipe extends Model {

	private Long id;

	String source;

	/**
	 * Set only by loader(), whose recipe keeps every other field null.
	 */
	boolean isLoader = false;

	String name;

	String description;

	String preparation;

	String ingredients;

	String creator;

	/**
	 * JSON array text, never null after the JSON constructor. getSteps parses it on each call.
	 */
	String steps;

	String image;

	String yield;

	String tags;

	/**
	 * Callers may push step past either end. getStep clamps negatives to the first step and
	 * returns null past the last.
	 */
	public int step = 0;

	/**
	 * Refreshed by getContentForRead and getStep. Otherwise it only shows up in toString.
	 */
	private List<String> stepList = new ArrayList<>();

	boolean isFavorite;

	public Recipe() {
	}

	public static Recipe loader () {
		Recipe recipe = new Recipe();
		recipe.isLoader = true;

		return recipe;
	}

	/**
	 * Reads "preparation" both as an array (kept as the steps JSON) and as a string. A missing
	 * array leaves no steps.
	 */
	public Recipe(JSONObject json) {
		this();

		JSONArray steps = json.optJSONArray("preparation");
		Log.i("steps", String.valueOf(steps));

		// Missing keys give id 0 and "" for the strings.
		this.id = json.optLong("id");
		this.name = json.optString("name");
		this.image = json.optString("image");
		this.description = json.optString("description", "");
		this.preparation = json.optString("preparation");
		this.ingredients = json.optString("ingredients");
		this.creator = json.optString("creator");
		this.source = json.optString("source");
		this.yield = json.optString("yield");
		this.tags = json.optString("tags");
		this.isFavorite = json.optBoolean("favorite");
		// "[]" keeps getSteps parseable when there is no array.
		this.steps = steps == null ? "[]" : steps.toString();
	}

	/**
	 * Keeps the JSON order. A null array gives an empty list. Unlike ShopList.initAll, nothing is
	 * saved here.
	 */
	public static List<Recipe> initAll(JSONArray json) {
		List<Recipe> recipes = new ArrayList<>();

		if (json == null) {
			return recipes;
		}

		for (int i = 0; i < json.length(); i++) {
			recipes.add(new Recipe(json.optJSONObject(i)));
		}

		return recipes;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return preparation;
	}

	/**
	 * Numbers the steps from 1 and joins lines with newlines.
	 */
	public String getContentForRead() {
		// For example, steps ["Boil", "Serve"] give "1. Boil\n2. Serve". The newline goes only
		// between lines, and no steps gives "".
		this.stepList = getSteps();
		StringBuilder stringBuilder = new StringBuilder();

		int i = 1;

		for (String item : stepList) {
			stringBuilder.append(String.format("%s. %s", i, item));

			if (i < stepList.size()) {
				stringBuilder.append("\n");
			}

			i++;
		}

		return stringBuilder.toString().trim();
	}

	public List<String> getSteps() {
		List<String> out = new ArrayList<>();
		JSONArray stepsJson;

		try {
			// Text that does not parse as a JSON array yields an empty list instead of an
			// exception.
			stepsJson = new JSONArray(this.steps);
		} catch (Exception e) {
			e.printStackTrace();
			return out;
		}

		if (stepsJson.length() == 0) {
			return out;
		}

		for (int i = 0; i < stepsJson.length(); i++) {
			// optString turns non-string elements into their text form.
			out.add(stepsJson.optString(i));
		}

		return out;
	}

	public Long getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getDescription() {
		// Maps the literal text "null" back to a real null.
		return "null".equals(description) ? null : description;
	}

	public String getPreparation() {
		return preparation;
	}

	public String getIngredients() {
		return ingredients;
	}

	public String getCreator() {
		return creator;
	}

	public String getSource() {
		return source;
	}

	public String getYield() {
		return yield;
	}

	public String getTags() {
		return tags;
	}

	public String getStep() {
		this.stepList = getSteps();

		// For example, with 3 steps, a step of 3 returns null and a step of -1 returns the first
		// step.
		if (this.step >= this.stepList.size()) {
			return null;
		}

		return this.stepList.get(this.step < 0 ? 0 : this.step);
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public boolean isLoader() {
		return isLoader;
	}

	@Override
	public String toString() {
		return "Recipe{" +
		  "id=" + id +
		  ", name='" + name + '\'' +
		  ", image='" + image + '\'' +
		  ", description='" + description + '\'' +
		  ", preparation='" + preparation + '\'' +
		  ", ingredients='" + ingredients + '\'' +
		  ", creator='" + creator + '\'' +
		  ", steps='" + steps + '\'' +
		  ", source='" + source + '\'' +
		  ", yield='" + yield + '\'' +
		  ", tags='" + tags + '\'' +
		  ", step=" + step +
		  ", stepList=" + stepList +
		  '}';
	}

	@Deprecated
	public static Recipe get(Long id) {
		return null;
	}

	public static int count (String type) {
		// The preference holds a JSON object of type-to-count entries. For example, {"soup":4}
		// gives count("soup") = 4. Unknown types and unparseable text both give 0.
		String json = FD.prefs().get("recipes_counts");

		JSONObject counts;
		try {
			counts = new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		return counts.optInt(type, 0);
	}

	@Deprecated
	public static Recipe find(String name) {
		return null;
	}

	public void setFavorite(boolean favorite) {
		isFavorite = favorite;
	}

   public boolean isStepEnd() {
		// True when step is the last index. With no steps, that index is -1.
		return this.step == this.getSteps().size() - 1;
   }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Recipe recipe = (Recipe) o;
		// Compares by id only; a loader has none, so it equals only another loader.
		return Objects.equals(id, recipe.id);
	}

	@Override
	public int hashCode() {
		// Hashes the id alone to stay consistent with equals.
		return Objects.hash(id);
	}
}
