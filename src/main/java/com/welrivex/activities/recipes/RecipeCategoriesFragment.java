/*
 * Main recipes screen. It shows either a grid of category tiles or, once a category or search is
 * active, a paged list of recipes from a fragment-scoped RecipeViewModel. onCreateView builds the
 * adapter and attaches the LiveData observers. onViewCreated binds the toolbar, the tiles, the
 * search and favourites buttons, and the load-more scroll listener. Each new recipe list triggers
 * update(), which uses viewModel.showCategories() to pick which of the two views to show and sets
 * the title from the selected tile. reset() and shouldReset() let the host return the screen to
 * the tile grid.
 */
package com.welrivex.activities.recipes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.Recipe;

public class RecipeCategoriesFragment extends BaseFragment {

    private static final String TAG = "RecipeCategories";
    private RecipeViewModel viewModel;
    private RequestManager glide;
    private LinearLayoutManager layoutManager;
    private TextView title;
    /**
     * Parent of the category tiles; each child's tag is its category key.
     */
    private ConstraintLayout recipeCategories;


    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recipe_categories, container, false);

        viewModel = ViewModelProviders.of(this).get(RecipeViewModel.class);

        Log.i(TAG, "onCreateView: ");
        RecipesAdapter adapter = new RecipesAdapter(getContext(), onRecipeClick);

        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setAdapter(adapter);

        // Assumes the layout gives the recycler a LinearLayoutManager; the paging check in the
        // scroll listener reads its counts.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        LinearLayout emptyView = rootView.findViewById(R.id.emptyView);
        TextView emptyTitleView = rootView.findViewById(R.id.emptyTitleView);
        TextView emptyDescView = rootView.findViewById(R.id.emptyDescView);

        glide = Glide.with(this);
        // LiveData only delivers to an owner that is at least started, which is after
        // onViewCreated. So update() can safely use title and recipeCategories, even though they
        // are assigned later than this observer is registered.
        viewModel.getRecipes().observe(getViewLifecycleOwner(), data -> {
            adapter.setData(data);
            update();
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                Loader.show(getActivity());
            } else {
                Loader.hide(getActivity());
            }
        });

        // Both texts are refreshed on each change, so they always match the model's current state.
        viewModel.getEmpty().observe(getViewLifecycleOwner(), isEmpty -> {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

            emptyTitleView.setText(viewModel.emptyTitle());
            emptyDescView.setText(viewModel.emptyDesc());
        });

        // Any emission scrolls to the top; the value itself is not used.
        viewModel.getScrollTop().observe(getViewLifecycleOwner(),
                scrollTop -> recyclerView.scrollToPosition(0));

        EditText searchEditText = rootView.findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(viewModel.searchTextWatcher);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Toolbar.setup(this, () -> addFragment(new RecipeInfoFragment()));

        View searchButton = rootView.findViewById(R.id.searchButton);

        Vision.colorElement(searchButton);
        Vision.colorElement(rootView.findViewById(R.id.searchItem));

        title = rootView.findViewById(R.id.title);
        recipeCategories = rootView.findViewById(R.id.recipeCategories);

        rootView.findViewById(R.id.showFavorites).setOnClickListener(view ->
                addFragment(new FavoriteRecipesFragment()));

        Vision.colorElement(rootView.findViewById(R.id.favoriteButton));

        // Must run after recipeCategories is found and after glide is created in onCreateView,
        // since it loads each tile's image.
        setupCategories();

        // Add item scroll listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Same paging rule as the favourites list: fetch(true) is requested when the last
                // visible row is within five items of the end.
                if (dy > 0) {
                    int numItems = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();

                    if ((numItems + firstItem + 5) >= itemCount) {
                        viewModel.fetch(true);
                    }
                }
            }
        });

        searchButton.setOnClickListener(view -> viewModel.hardSearch());

        RecipesHelper.searchFormat(rootView, () -> {
            addFragment(new RecipePremiumFragment());
        });
        // The favourites screen opens only for premium users; others are sent to the premium
        // screen instead.
        RecipesHelper.favoriteFormat(rootView, () -> {
            if (Vision.isPremiumRecipes()) {
                addFragment(new FavoriteRecipesFragment());
            } else {
                // Load premium.
                addFragment(new RecipePremiumFragment());
            }
        });
    }

    /**
     * List row callbacks. A change made on the detail screen comes back through
     * listFavoriteUpdate, while a heart tapped in the list replaces that recipe in the model.
     */
    private RecipesAdapter.OnRecipeClick onRecipeClick = new RecipesAdapter.OnRecipeClick() {
        @Override
        public void onRecipeClick(Recipe recipe) {
            Log.i("onRecipeClick", "onRecipeClick");
            addFragment(RecipeFragment.instance(recipe, updated -> viewModel.listFavoriteUpdate(updated)));
        }

        @Override
        public void onRecipeFavorite(Recipe recipe, boolean isFavorite) {
            Log.i("onRecipeClick", "onRecipeFavorite");
            viewModel.toggleFavorite(recipe).observe(RecipeCategoriesFragment.this, updated -> {
                viewModel.replace(updated);
            });
        }
    };

    /**
     * Binds every tile in recipeCategories. Each tile is expected to hold a container whose first
     * child is the image, plus a count TextView as its second child. The tile's tag gives the
     * category key used for the count, the image and the click.
     */
    private void setupCategories() {
        for (int i = 0; i < recipeCategories.getChildCount(); i++) {
            ViewGroup recipeCategory = (ViewGroup) recipeCategories.getChildAt(i);
            ViewGroup container = (ViewGroup) recipeCategory.getChildAt(0);
            ImageView image = (ImageView) container.getChildAt(0);
            // A tile with no tag becomes the string "null", which gets the default image below.
            String category = String.valueOf(recipeCategory.getTag());
            TextView categoryCount = (TextView) recipeCategory.getChildAt(1);
            categoryCount.setText(String.valueOf(Recipe.count(category)));

            // The category is set before fetch(), so the request loads that category; the tap also
            // counts toward alerts and hides the keyboard.
            recipeCategory.setOnClickListener(view -> {
                viewModel.setCurrentCategory(category);
                viewModel.fetch();

                Vision.incrementAlertByActions();
                Config.hideKeyboard(getContext(), getView());
            });

            glide.load(getCategoryImage(category)).into(image);
            Vision.colorElement(image);
            Vision.colorElement(recipeCategory);
        }
    }

    /**
     * Maps a category key to its tile image, for example "chicken" gives recipe_meat_fish and
     * "desserts" gives recipe_ice_cream; any other key gives recipe_other.
     */
    private int getCategoryImage(String category) {
        switch (category) {
            case "asian":
                return R.drawable.recipe_asian;
            case "breakfast":
                return R.drawable.recipe_breakfast;
            case "chicken":
                return R.drawable.recipe_meat_fish;
            case "desserts":
                return R.drawable.recipe_ice_cream;
            case "pizza":
                return R.drawable.recipe_pizza;
            case "salad":
                return R.drawable.recipe_salad;
            case "vegan":
                return R.drawable.recipe_vegan;
            default:
                return R.drawable.recipe_other;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume can arrive with a view, but this guard skips the work when there is
        // none.
        if (getView() == null) return;
        // Runs the same search and favourites setup as onViewCreated again on every resume.
        RecipesHelper.searchFormat(getView(), () -> {
            addFragment(new RecipePremiumFragment());
        });
        RecipesHelper.favoriteFormat(getView(), () -> {
            if (Vision.isPremiumRecipes()) {
                addFragment(new FavoriteRecipesFragment());
            } else {
                // Load premium.
                addFragment(new RecipePremiumFragment());
            }
        });
    }

    /**
     * The tile grid and the result list are shown one at a time, and the title is refreshed along
     * with them.
     */
    private void update() {
        boolean showCategories = viewModel.showCategories();

        recipeCategories.setVisibility(showCategories ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(showCategories ? View.GONE : View.VISIBLE);

        title.setText(getTitleByCategory());
    }

    /**
     * When a category is selected, finds the tile tagged with that key and returns the text of its
     * container's second child. With no selection, or no tile matching the key, it falls back to
     * the generic recipes string.
     */
    private String getTitleByCategory() {
        if (viewModel.categorySelected()) {
            RelativeLayout categoryLayout = getView().findViewWithTag(
                    viewModel.getCurrentCategory());

            if (categoryLayout != null) {
                LinearLayout container = (LinearLayout) categoryLayout.getChildAt(0);
                TextView title = (TextView) container.getChildAt(1);
                return title.getText().toString();
            }
        }

        return getString(R.string.recipes);
    }

    /**
     * Returns the screen to the category grid: hides the keyboard, clears the model's category and
     * search state, then redraws through update().
     */
    public void reset() {
        Config.hideKeyboard(getContext(), getView());

        viewModel.reset();

        update();
    }

    /**
     * True while the result list is showing instead of the tiles, which is when reset() has
     * something to undo.
     */
    public boolean shouldReset() {
        return !viewModel.showCategories();
    }
}
