/*
 * Lists the user's favourite recipes through a RecipeViewModel scoped to this fragment, with
 * search, loading spinner, empty-state text and load-more paging. The view model is created in
 * onCreateView, and all wiring happens in onViewCreated. There the fragment switches the model to
 * favourites mode, observes its LiveData, and issues the first request with favorites(false). The
 * scroll listener then calls favorites(true) as the user nears the end. Taps open the recipe
 * detail or toggle a favourite, and both paths feed the updated recipe back into the model through
 * favoriteUpdate.
 */
package com.welrivex.activities.recipes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.Recipe;

public class FavoriteRecipesFragment extends BaseFragment {

    private RecipeViewModel viewModel;
    private EditText searchEditText;
    private LinearLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.favorite_recipes_fragment, container, false);

        // Scoped to this fragment, so this list's search text, paging and favourites mode are not
        // shared with the categories screen's own RecipeViewModel.
        viewModel = ViewModelProviders.of(this).get(RecipeViewModel.class);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Toolbar.setup(this, () -> addFragment(new RecipeInfoFragment()));

        searchEditText = rootView.findViewById(R.id.searchEditText);

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
        // The cast assumes the layout assigns a LinearLayoutManager to the recycler; the scroll
        // listener below depends on it for its position counts.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        RecipesAdapter adapter = new RecipesAdapter(getContext(), onRecipeClick, true);

        recyclerView.setAdapter(adapter);

        LinearLayout emptyView = rootView.findViewById(R.id.emptyView);
        TextView emptyTitleView = rootView.findViewById(R.id.emptyTitleView);
        TextView emptyDescView = rootView.findViewById(R.id.emptyDescView);

        View searchButton = rootView.findViewById(R.id.searchButton);

        Vision.colorElement(searchButton);
        Vision.colorElement(rootView.findViewById(R.id.searchItem));

        searchEditText.addTextChangedListener(viewModel.searchTextWatcher);

        // Must be set before the first favorites() request so the model loads favourites rather
        // than the general recipe list.
        viewModel.setFavorites(true);

        viewModel.getRecipes().observe(getViewLifecycleOwner(), adapter::setData);

        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                Loader.show(getActivity());
            } else {
                Loader.hide(getActivity());
            }
        });

        // First page of favourites; the scroll listener requests further pages with true.
        viewModel.favorites(false);

        // Title and description are re-read on every emptiness change, so they follow whatever the
        // model currently reports, for example a search with no hits.
        viewModel.getEmpty().observe(getViewLifecycleOwner(), isEmpty -> {
            emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

            emptyTitleView.setText(viewModel.emptyTitle());
            emptyDescView.setText(viewModel.emptyDesc());
        });

        // The emitted value is ignored; any emission jumps the list back to the first row.
        viewModel.getScrollTop().observe(getViewLifecycleOwner(),
                scrollTop -> recyclerView.scrollToPosition(0));

        searchButton.setOnClickListener(view -> viewModel.hardSearch());

        RecipesHelper.searchFormat(rootView, () -> {
            // Load premium.
            addFragment(new RecipePremiumFragment());
        });

        // Add item scroll listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger paging; upward or horizontal moves are
                // ignored.
                if (dy > 0) {
                    int numItems = layoutManager.getChildCount();
                    int itemCount = layoutManager.getItemCount();
                    int firstItem = layoutManager.findFirstVisibleItemPosition();

                    // Loads more when the last visible row is within five of the end: with 10 rows
                    // on screen, the first at position 36, and 50 items, 10 + 36 + 5 = 51 ≥ 50, so
                    // a request is made.
                    if ((numItems + firstItem + 5) >= itemCount) {
                        viewModel.favorites(true);
                    }
                }
            }
        });
    }

    /**
     * Row callbacks. Opening a recipe passes a listener, so a favourite change made on the detail
     * screen flows back into this list through favoriteUpdate.
     */
    private RecipesAdapter.OnRecipeClick onRecipeClick =
            new RecipesAdapter.OnRecipeClick() {

                @Override
                public void onRecipeClick(Recipe recipe) {
                    addFragment(RecipeFragment.instance(recipe, updated ->
                            viewModel.favoriteUpdate(updated)));
                }

                @Override
                public void onRecipeFavorite(Recipe recipe, boolean isFavorite) {
                    // The observer is bound to the fragment's lifecycle, not its view's, and each
                    // tap adds a new observation of the LiveData that toggleFavorite returns.
                    viewModel.toggleFavorite(recipe).observe(FavoriteRecipesFragment.this, updated ->
                            viewModel.favoriteUpdate(updated));
                }
            };

    /**
     * Callback that RecipeFragment uses to report a recipe whose favourite state it changed.
     */
    interface FavoriteListener {
        void onFavorite(Recipe recipe);
    }
}
