/*
 * Loads paged recipe lists, either by category and search or the user's favorites, and adds or
 * removes a favorite through the API. Each request gets a fresh LiveData that receives the parsed
 * result, or null on failure. Both list fetches share currentPage and totalPages. A plain fetch
 * asks for page 0, while a load-more asks for the page after the last one loaded. On success the
 * requested page and the server's page count are recorded, which lets isLastPageLoaded tell
 * callers when to stop.
 */
package com.welrivex.activities.recipes;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralvovio.framework.api.ResponseHandler;
import com.welrivex.api.API;
import com.welrivex.models.Recipe;

import java.util.List;

import org.json.JSONObject;

public class RecipeRepository {
    /**
     * currentPage is the 0-based index of the last successfully loaded page, and totalPages is the
     * page count from the last successful reply. Both start at 0.
     */
    private int currentPage, totalPages;
    public int getTotalPages() { return totalPages; }

    private int getPage(boolean loadMore) {
        // For example, after page 1 has loaded, a load-more requests page 2, while any
        // non-load-more call restarts at page 0.
        return loadMore ? currentPage + 1 : 0;
    }

    public LiveData<List<Recipe>> fetchByCategory(String category, String search, boolean loadMore) {
        // The page is fixed before the request, so the callback records the page that was actually
        // asked for.
        int page = getPage(loadMore);
        MutableLiveData<List<Recipe>> data = new MutableLiveData<>();

        API.recipes(category, search, page, new ResponseHandler() {
            @Override public void onSuccess(JSONObject json) {
                JSONObject object = json.optJSONObject("data");

                // optInt yields 0 when "pages" is absent, which makes isLastPageLoaded report
                // true.
                totalPages = object.optInt("pages");
                // currentPage only advances on success, so a failed load-more retries the same
                // page next time.
                currentPage = page;
                data.postValue(Recipe.initAll(object.optJSONArray("recipes")));
            }

            @Override public void onFailure(JSONObject error) {
                // Callers receive null on failure and must treat it as no new recipes.
                data.postValue(null);
            }
        });

        return data;
    }

    public LiveData<List<Recipe>> fetchFavorites(String search, boolean loadMore) {
        int page = getPage(loadMore);
        MutableLiveData<List<Recipe>> data = new MutableLiveData<>();

        API.favoriteRecipes(search, page, new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                JSONObject object = json.optJSONObject("data");

                totalPages = object.optInt("pages");
                currentPage = page;
                data.postValue(Recipe.initAll(object.optJSONArray("recipes")));
            }

            @Override public void onFailure(JSONObject error) {
                data.postValue(null);
            }
        });

        return data;
    }

    /**
     * When favorite is true the recipe is added to favorites, otherwise it is removed. Either way,
     * the recipe object from the reply's data.recipe is posted.
     */
    public LiveData<Recipe> setFavorite(long id, boolean favorite) {
        MutableLiveData<Recipe> data = new MutableLiveData<>();
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                data.postValue(new Recipe(json.optJSONObject("data").optJSONObject("recipe")));
            }

            @Override public void onFailure(JSONObject error) {
                data.postValue(null);
            }
        };

        if (favorite) API.addRecipeToFavorites(id, handler);
        else API.deleteRecipeFromFavorites(id, handler);

        return data;
    }

    // True once the last available page has been loaded.
    public boolean isLastPageLoaded() {
        Log.i("shouldLoadMore", this.currentPage + " " + this.getTotalPages());
        // True means no further page exists: with 3 pages, after page 2 loads, 2
        // + 1 >= 3 holds.
        return this.currentPage + 1 >= this.getTotalPages();
    }
}
