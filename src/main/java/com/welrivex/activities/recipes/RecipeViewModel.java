/*
 * Holds the recipe list screen state: the shown list, the loading, empty and scroll-to-top flags,
 * the selected category and the search text, all backed by one RecipeRepository. fetch and
 * favorites either load a first page or append the next one. isLoading blocks overlapping
 * requests, and a loader placeholder item is added at the end of the list while more is loading.
 * The search TextWatcher clears, reloads or schedules a delayed search as the text changes. The
 * favorite methods patch the current list after a toggle reply.
 */
package com.welrivex.activities.recipes;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welrivex.R;
import com.welrivex.models.Recipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class RecipeViewModel extends ViewModel {
    private static final String TAG = "RecipeViewModel";

    /**
     * Chooses favorites() over fetch() for searches and selects the empty-state strings.
     */
    private boolean isFavorites;
    private RecipeRepository repository = new RecipeRepository();
    private MediatorLiveData<List<Recipe>> recipes = new MediatorLiveData<>();
    private MediatorLiveData<Boolean> loading = new MediatorLiveData<>();
    private MediatorLiveData<Boolean> empty = new MediatorLiveData<>();
    private MediatorLiveData<Boolean> scrollTop = new MediatorLiveData<>();
    private String currentCategory = "all";
    private String searchText = "";
    /**
     * Set true before each list request and back to false only inside its callback, so a second
     * request cannot start until the first reply arrives.
     */
    private boolean isLoading = false;
    public LiveData<Boolean> getLoading() { return loading; }
    public LiveData<Boolean> getEmpty() { return empty; }
    public LiveData<List<Recipe>> getRecipes() { return recipes; }
    public LiveData<Boolean> getScrollTop() { return scrollTop; }

    public void setFavorites(boolean favorites) { isFavorites = favorites; }

    public void fetch() { fetch(false); }
    public void fetch(boolean loadMore) {
        Log.i(TAG, "fetch: " + loadMore + " " + isLoading);
        // A call made while a request is in flight is dropped, not queued.
        if (isLoading) return;
        // isLastPageLoaded returning true means the last page is already loaded.
        if (loadMore && repository.isLastPageLoaded()) return;

        // The full-screen loading flag is only raised for a first-page load; a load-more relies on
        // the bottom loader item instead.
        loading.postValue(!loadMore);
        isLoading = true;
        setBottomLoader(loadMore);
        // The repository returns a new LiveData per request, so every call adds another source to
        // recipes.
        recipes.addSource(
                repository.fetchByCategory(currentCategory, searchText, loadMore),
                r -> {
                    if (!repository.isLastPageLoaded()) setBottomLoader(false);

                    ArrayList<Recipe> list = new ArrayList<>();

                    // A load-more appends the new page to the current list after dropping a
                    // trailing loader item. For example, [a, b, loader] plus [c] becomes [a, b,
                    // c].
                    if (loadMore && recipes.getValue() != null) {
                        list.addAll(recipes.getValue());
                        int lastIndex = list.size() -1;
                        if (lastIndex >= 0 && list.get(lastIndex).isLoader()) list.remove(lastIndex);
                    }

                    // A null reply adds nothing, so a failed load-more keeps the earlier items and
                    // only loses the loader.
                    if (r != null) list.addAll(r);

                    // Computed on the merged list, so a failed first-page load shows the empty
                    // state.
                    empty.postValue(list.size() == 0);
                    recipes.postValue(list);
                    loading.postValue(false);
                    isLoading = false;

                    // Only a fresh load asks the view to scroll to the top; appended pages keep
                    // the current scroll position.
                    if (!loadMore) scrollTop.postValue(true);
                }
        );
    }

    /**
     * Adds a loader item when loadMore is true and the list is non-empty and does not already end
     * with one. It returns early on a null or empty list. Because it uses setValue, it must run on
     * the main thread.
     */
    private void setBottomLoader(boolean loadMore) {
        if (recipes.getValue() == null) return;
        List<Recipe> list = new ArrayList<>(recipes.getValue());
        if (list.size() == 0) return;
        Recipe lastRecipe = list.get(list.size() - 1);

        // For example, [a, b] becomes [a, b, loader], while [a, b, loader] is left as it is.
        if (loadMore && !lastRecipe.isLoader()) list.add(Recipe.loader());

        recipes.setValue(list);
    }

    public void favorites() { favorites(false); }
    /**
     * Follows the same flow as fetch, but loads favorites for the current search text and ignores
     * the category.
     */
    public void favorites(boolean loadMore) {
        Log.i(TAG, "favorites: " + loadMore);
        if (isLoading) return;
        if (loadMore && repository.isLastPageLoaded()) return;

        loading.postValue(!loadMore);
        isLoading = true;
        setBottomLoader(loadMore);

        recipes.addSource(
                repository.fetchFavorites(searchText, loadMore),
                r -> {
                    List<Recipe> list = new ArrayList<>();

                    if (loadMore && this.recipes.getValue() != null) {
                        list.addAll(this.recipes.getValue());
                        int lastIndex = list.size() -1;
                        if (lastIndex >= 0 && list.get(lastIndex).isLoader()) list.remove(lastIndex);
                    }

                    if (r != null) list.addAll(r);

                    empty.postValue(list.size() == 0);
                    this.recipes.postValue(list);
                    loading.postValue(false);
                    isLoading = false;

                    if (!loadMore) scrollTop.postValue(true);
                }
        );
    }

    /**
     * Requests the opposite of the recipe's current favorite state. The returned LiveData receives
     * the updated recipe, or null on failure, and the loading flag stays on until the reply
     * arrives.
     */
    public LiveData<Recipe> toggleFavorite(Recipe recipe) {
        MutableLiveData<Recipe> data = new MutableLiveData<>();

        loading.postValue(true);
        // The reply is observed as a source of loading, so it is only delivered while loading has
        // an active observer.
        loading.addSource(
                repository.setFavorite(recipe.getId(), !recipe.isFavorite()),
                r -> {
                    data.postValue(r);
                    loading.postValue(false);
                }
        );

        return data;
    }

    /**
     * For example, with category "all" and empty search text this is true; picking a category or
     * typing any text makes it false.
     */
    public boolean showCategories() { return !this.categorySelected() && this.searchText.length() == 0; }
    public void setCurrentCategory(String category) { currentCategory = category; }
    public boolean categorySelected() { return !"all".equals(currentCategory); }
    public String getCurrentCategory() { return currentCategory; }
    /**
     * Returns to category "all" with no search and an empty list. The repository's paging state is
     * left unchanged.
     */
    public void reset() {
        recipes.postValue(new ArrayList<>());
        currentCategory = "all";
        searchText = "";
        empty.postValue(false);
    }

    /**
     * A non-empty search takes priority over favorites mode, so a search in favorites that finds
     * nothing shows no_results_found.
     */
    public int emptyTitle() {
        if (searchText.length() > 0) return R.string.no_results_found;
        if (isFavorites) return R.string.no_favorite_recipes_found;
        return R.string.no_items;
    }

    public int emptyDesc() {
        if (isFavorites) return R.string.no_favorite_recipes_found_desc;
        return R.string.no_results_found_desc;
    }

    /**
     * Copies the list and sets the new favorite flag on every item with the changed recipe's id.
     * The copy is shallow, so those Recipe objects are updated in place.
     */
    public void listFavoriteUpdate(Recipe changed) {
        if (changed == null) return;

        List<Recipe> list;

        if (recipes.getValue() == null) list = new ArrayList<>();
        else list = new ArrayList<>(recipes.getValue());

        for (Recipe r: list) if (Objects.equals(r.getId(), changed.getId())) r.setFavorite(changed.isFavorite());

        recipes.postValue(list);
    }

    /**
     * Used for the favorites list. An unfavorited recipe is removed by id, a newly favorited one
     * is appended at the end, and the empty flag follows the result.
     */
    public void favoriteUpdate(Recipe changed) {
        if (changed == null) return;

        List<Recipe> list;

        if (recipes.getValue() == null) list = new ArrayList<>();
        else list = new ArrayList<>(recipes.getValue());

        if (!changed.isFavorite()) {
            // Iterator.remove lets items be removed during the loop without a
            // ConcurrentModificationException, and every item with a matching id is removed.
            for (Iterator<Recipe> iterator = list.iterator(); iterator.hasNext(); ) {
                Recipe r = iterator.next();
                if (Objects.equals(r.getId(), changed.getId())) {
                    iterator.remove();
                }
            }
        } else {
            list.add(changed);
        }

        recipes.postValue(list);
        empty.postValue(list.size() == 0);
    }

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            searchText = s.toString();
            // Each edit cancels any pending delayed search. A cancelled Timer cannot schedule
            // again, so a new one replaces it.
            timer.cancel();
            timer = new Timer();

            // While browsing with no category and no text, the list is cleared so categories show
            // instead of results.
            if (!isFavorites && showCategories()) {
                reset();
                return;
            }

            // Clearing the text inside a category or in favorites reloads the unfiltered list
            // immediately.
            if (searchText.length() == 0) {
                if (isFavorites) favorites();
                else fetch();
                return;
            }

            // One or two characters trigger nothing. From three characters on, the search waits
            // 1000 ms after the last edit, so typing "sou" then quickly "soup" runs only one
            // search, for "soup".
            if (s.length() < 3) return;

            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the load is posted to the main
                    // looper, where setValue and addSource must be called.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (isFavorites) favorites();
                        else fetch();
                    });
                }
            }, 1000);
        }
    };

    private Timer timer = new Timer();

    @Override
    protected void onCleared() {
        // A pending search ends with the screen, and the timer's thread with it.
        timer.cancel();
    }

    /**
     * Runs the search immediately, with the same three-character minimum, without waiting for the
     * timer.
     */
    public void hardSearch() {
        if (searchText.length() < 3) return;
        if (isFavorites) favorites();
        else fetch();
    }

    /**
     * Finds the slot with indexOf, which relies on Recipe.equals, and replaces it. If no match is
     * found, the list is posted again unchanged.
     */
    public void replace(Recipe recipe) {
        List<Recipe> list = recipes.getValue();

        if (list == null) return;

        list = new ArrayList<>(list);
        int index = list.indexOf(recipe);

        if (index > -1) list.set(index, recipe);

        recipes.postValue(list);
    }
}
