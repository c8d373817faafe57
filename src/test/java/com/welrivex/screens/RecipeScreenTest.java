/*
 * Drives the recipes screen, where categories, a list, a recipe and its overlays are fragments
 * stacked in one container. top returns the fragment currently in fragmentContainer, and tapOnTop
 * and listed look only inside that fragment's view, because fragments below it still hold views
 * with the same ids. The first test follows the easy category down to a recipe and its image,
 * voice and info overlays without premium. The second, with premium on a small screen, checks
 * paging, search, favourites and reading aloud.
 */
package com.welrivex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvovio.framework.FD;
import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.activities.recipes.RecipeFragment;
import com.welrivex.activities.recipes.RecipeImageFragment;
import com.welrivex.activities.recipes.RecipeInfoFragment;
import com.welrivex.activities.recipes.RecipePremiumFragment;
import com.welrivex.models.Recipe;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

public class RecipeScreenTest extends ScreenTest {

    private Fragment top() {
        // The fragment currently shown in fragmentContainer, i.e. the one on top.
        return ((FragmentActivity) host.activity()).getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Taps a view of the fragment on top (the ones below share its ids). */
    private void tapOnTop(int id) {
        // Clicks the view directly, then settles so any fragment change has run before the next
        // check.
        top().getView().findViewById(id).performClick();
        host.settle();
    }

    private List<String> listed() {
        RecyclerView list = top().getView().findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are read, and children without a recipeTitle are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.recipeTitle);
            if (title != null) names.add(title.getText().toString());
        }
        return names;
    }

    @Test
    public void categoriesListDetailAndGates() throws Exception {
        start();
        host.tap("shortcutRecipes");
        ViewGroup easy = host.find("category_easy");
        // The tile's second child shows the category's total, 6 for easy, while the list holds 4
        // until more pages load.
        assertEquals("6", ((TextView) easy.getChildAt(1)).getText().toString());
        // search and favourites show their gate
        assertFalse(host.find("searchEditText").isEnabled());
        assertEquals(View.VISIBLE, host.find("favoritePremiumLabel").getVisibility());

        host.tap("category_easy");
        assertEquals("Easy", ((TextView) top().getView().findViewById(R.id.title)).getText().toString());
        assertEquals(4, ((RecyclerView) host.find("recycler")).getAdapter().getItemCount());
        host.pick("Buttermilk pancakes");
        assertTrue(top() instanceof RecipeFragment);
        assertTrue(((TextView) host.find("recipeIngredients")).getText().toString().contains("250 ml buttermilk"));

        tapOnTop(R.id.recipeAddToFavorite);
        assertEquals("Remove from favourites", ((TextView) top().getView().findViewById(R.id.addFavoriteText)).getText().toString());
        // The favourite is checked on the backend's first page, where recipe id 1 is expected
        // first.
        assertEquals(1, backend("GET", "v1/recipes/favorites?page=0").getJSONArray("recipes").getJSONObject(0).getInt("id"));
        tapOnTop(R.id.recipeImage);
        assertTrue(top() instanceof RecipeImageFragment);
        tapOnTop(R.id.closeIcon);
        tapOnTop(R.id.recipeVoiceReading);
        // Voice reading without premium opens the premium fragment instead of reading.
        assertTrue(top() instanceof RecipePremiumFragment);
        tapOnTop(R.id.closeIcon);
        host.tap("infoIcon");
        assertTrue(top() instanceof RecipeInfoFragment);
        tapOnTop(R.id.okButton);

        // back leaves the recipe, then the list, then the screen
        host.back();
        host.back();
        assertEquals(View.VISIBLE, host.find("recipeCategories").getVisibility());
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp") // a small phone, where the first page fills the screen
    public void pagingSearchAndFavourites() throws Exception {
        start();
        FD.prefs().set("premium", true);
        host.tap("shortcutRecipes");
        host.tap("category_easy");
        RecyclerView list = host.find("recycler");
        // Two scrolls, each settled so the next page can load, take the list from its first 4 to
        // all 6 recipes.
        list.scrollBy(0, 2000);
        host.settle();
        list.scrollBy(0, 2000);
        host.settle();
        assertEquals(6, list.getAdapter().getItemCount());
        host.back();

        // A two-letter search leaves the categories in view, unlike the longer query below.
        host.type("searchEditText", "ri");
        host.tap("searchButton");
        assertEquals(View.VISIBLE, host.find("recipeCategories").getVisibility());
        host.type("searchEditText", "fried rice");
        host.tap("searchButton");
        assertEquals(List.of("Vegetable fried rice"), listed());

        host.tap("recipeAddToFavorite");
        // favoriteButton opens the favourites, which should hold only the recipe just added.
        host.tap("favoriteButton");
        assertEquals(List.of("Vegetable fried rice"), listed());
        tapOnTop(R.id.recipeRemoveFromFavorite);
        // Removing the only favourite leaves the empty view showing.
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.emptyView).getVisibility());

        // reading aloud goes on on the main screen
        host.back();
        host.pick("Vegetable fried rice");
        // Drained, so the check below sees only what the reading says.
        host.drain();
        tapOnTop(R.id.recipeVoiceReading);
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(host.drain().toString().contains("says: Recipe for Vegetable fried rice"));
    }
}
