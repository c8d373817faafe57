/*
 * Recipe detail screen. It shows the name, image, description, ingredients, steps, creator and
 * source of one recipe handed in through instance(). It also offers a favourite toggle and a
 * voice-reading button. The toggle goes through a fragment-scoped RecipeViewModel. Its result
 * replaces the held recipe, is passed to the caller's FavoriteListener, and relabels the favourite
 * button. Voice reading goes to CoreService.setupRecipe for premium users and opens the premium
 * screen otherwise.
 */
package com.welrivex.activities.recipes;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseFragment;
import com.welrivex.helpers.Loader;
import com.welrivex.helpers.Toolbar;
import com.welrivex.models.Recipe;
import com.welrivex.services.CoreService;

public class RecipeFragment extends BaseFragment {
    /**
     * Set only through instance() and not saved in arguments, so a fragment the system recreates
     * has no recipe and takes the null branch in onViewCreated.
     */
    private Recipe recipe;
    private RecipeViewModel viewModel;
    /**
     * Optional; when null, favourite changes are applied on this screen only.
     */
    private FavoriteRecipesFragment.FavoriteListener favoriteListener;
    private TextView addFavoriteText;

    public static RecipeFragment instance(Recipe recipe,
                                          FavoriteRecipesFragment.FavoriteListener favoriteListener) {
        RecipeFragment fragment = new RecipeFragment();

        fragment.recipe = recipe;
        fragment.favoriteListener = favoriteListener;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recipe_fragment, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Without a recipe nothing can be shown, so the user gets a message and the screen is
        // closed through a back press.
        if (recipe == null) {
            Toast.makeText(getActivity(), R.string.problem_to_show_recipe, Toast.LENGTH_LONG).show();

            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

            return;
        }

        Vision.incrementAlertByActions();

        // Created only after the null check, so an empty screen never builds a view model.
        viewModel = ViewModelProviders.of(this).get(RecipeViewModel.class);

        Toolbar.setup(this, () ->
                addFragment(new RecipeInfoFragment()));

        TextView recipeName = rootView.findViewById(R.id.recipeTitle);
        ImageView recipeImage = rootView.findViewById(R.id.recipeImage);
        TextView recipeDescription = rootView.findViewById(R.id.recipeDescription);
        TextView recipeIngredients = rootView.findViewById(R.id.recipeIngredients);
        TextView recipeCreator = rootView.findViewById(R.id.creator);
        TextView recipeSource = rootView.findViewById(R.id.source);
        addFavoriteText = rootView.findViewById(R.id.addFavoriteText);
        RecyclerView recipeSteps = rootView.findViewById(R.id.recipePreparationRecycler);
        View recipeVoiceReading = rootView.findViewById(R.id.recipeVoiceReading);
        View voicePremiumLabel = rootView.findViewById(R.id.voicePremiumLabel);
        ImageView starImage = rootView.findViewById(R.id.starImage);
        ImageView playImage = rootView.findViewById(R.id.recipePlayImage);

        // Tapping the image opens a full-screen view of the same image reference.
        recipeImage.setOnClickListener(view -> addFragment(new RecipeImageFragment(recipe.getImage())));

        recipeName.setText(recipe.getName());
        recipeDescription.setText(recipe.getDescription());
        recipeIngredients.setText(recipe.getIngredients());

        RecipePreparationAdapter adapter = new RecipePreparationAdapter(recipe.getSteps());
        recipeSteps.setAdapter(adapter);
        Log.i("steps", String.valueOf(recipe.getSteps().size()));
        recipeSteps.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        RequestManager glide = Glide.with(this);
        // CenterCrop runs before RoundedCorners so the corners are rounded on the already-cropped
        // image; the 10 is the corner radius in pixels.
        glide.load(recipe.getImage())
                .transform(new CenterCrop(), new RoundedCorners(10))
                .into(recipeImage);

        glide.load(R.drawable.recipe_star).into(starImage);
        glide.load(R.drawable.recipe_play).into(playImage);

        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            if (isLoading) {
                Loader.show(getActivity());
            } else {
                Loader.hide(getActivity());
            }
        });

        View recipeAddToFavorite = rootView.findViewById(R.id.recipeAddToFavorite);
        // Each tap starts a new toggle and observes its result. A null result is ignored;
        // otherwise the returned recipe, which shadows the field inside this lambda, replaces the
        // field before the listener and the label see it.
        recipeAddToFavorite.setOnClickListener(view ->
                viewModel.toggleFavorite(recipe).observe(getViewLifecycleOwner(), recipe -> {
                    if (recipe == null) {
                        return;
                    }
                    Log.i("RECIPE", recipe.toString());

                    this.recipe = recipe;

                    if (favoriteListener != null) {
                        favoriteListener.onFavorite(recipe);
                    }

                    update(recipe);
                }));

        recipeCreator.setText(recipe.getCreator());
        recipeSource.setText(recipe.getSource());

        // Premium state is read once, when the view is created, so it is not re-checked until the
        // view is built again.
        boolean isPremiumRecipes = Vision.isPremiumRecipes();

        // Non-premium users see the voice control dimmed to half opacity, with the premium label
        // shown.
        recipeVoiceReading.setAlpha(isPremiumRecipes ? 1 : 0.5f);
        voicePremiumLabel.setVisibility(isPremiumRecipes ? View.GONE : View.VISIBLE);

        if (isPremiumRecipes) {
            recipeVoiceReading.setOnClickListener(view -> CoreService.setupRecipe(recipe));
        } else {
            // Load premium.
            recipeVoiceReading.setOnClickListener(view ->
                    addFragment(new RecipePremiumFragment()));
        }

        // Sets the initial favourite label from the recipe as it was passed in.
        update(recipe);

        Vision.colorElement(recipeAddToFavorite);
        Vision.colorElement(recipeVoiceReading);
        Vision.colorElement(rootView.findViewById(R.id.ingredientsTitle), true);
        Vision.colorElement(rootView.findViewById(R.id.preparationTitle), true);
        Vision.colorElement(rootView.findViewById(R.id.creatorTitle), true);
        Vision.colorElement(rootView.findViewById(R.id.sourceTitle), true);
    }

    /**
     * Null-safe because a toggle result may be null; the label says "remove" when the recipe is
     * already a favourite and "add" otherwise.
     */
    private void update(Recipe recipe) {
        if (recipe == null) {
            return;
        }
        addFavoriteText.setText(recipe.isFavorite() ?
                R.string.remove_recipe_from_favorites :
                R.string.add_recipe_to_favorites);
    }
}
