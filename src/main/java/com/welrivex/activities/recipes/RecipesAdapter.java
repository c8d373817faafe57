/*
 * Binds a list of Recipe items to a RecyclerView using two row types. A recipe row shows an image,
 * title, description and either a star or a trash icon; a loader row is used for items whose
 * isLoader() is true. Clicks go to the OnRecipeClick callback: the row opens a recipe, the star
 * asks to add a favorite, and the trash asks to remove one. The favorites flag, fixed at
 * construction, decides whether the star or the trash is shown. Images are loaded through a Glide
 * RequestManager tied to the given context.
 */
package com.welrivex.activities.recipes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.models.Recipe;

import java.util.ArrayList;
import java.util.List;

public class RecipesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty and is replaced whole by setData; the adapter keeps the passed list, so outside
     * changes need another setData to show.
     */
    private List<Recipe> data = new ArrayList<>();
    private final RequestManager glide;

    private OnRecipeClick onRecipeClick;

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder to choose the row layout.
     */
    public static final int RECIPE_TYPE = 0;
    public static final int LOADER_TYPE = 1;

    private boolean favorites;
    private static final String TAG = "RecipesAdapter";

    public RecipesAdapter(Context context, OnRecipeClick onRecipeClick, boolean favorites) {
        this.glide = Glide.with(context);
        this.onRecipeClick = onRecipeClick;
        this.favorites = favorites;
    }

    /**
     * Defaults to the non-favorites mode, in which the star is shown.
     */
    public RecipesAdapter(Context context, OnRecipeClick onRecipeClick) { this(context, onRecipeClick, false); }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case LOADER_TYPE: return new LoaderViewHolder(inflater.inflate(R.layout.loader_item, parent, false));
            case RECIPE_TYPE:
            // Any view type other than LOADER_TYPE falls through to a recipe row.
            default:
                return new ViewHolder(inflater.inflate(R.layout.recipe_item, parent, false));
        }
    }

    class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast requires the root of loader_item to be a ViewGroup.
            Vision.colorAllChilds((ViewGroup) itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image, play, star, trash;
        private final TextView title, description;

        ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.recipeImage);
            title = itemView.findViewById(R.id.recipeTitle);
            description = itemView.findViewById(R.id.recipeDescription);
            play = itemView.findViewById(R.id.recipePlay);
            star = itemView.findViewById(R.id.recipeAddToFavorite);
            trash = itemView.findViewById(R.id.recipeRemoveFromFavorite);

            Vision.colorElement(itemView);
            Vision.colorElement(play);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Loader rows need no binding, so only recipe rows are filled.
        if (holder instanceof ViewHolder) bindRecipe((ViewHolder) holder, position);
    }

    private void bindRecipe(ViewHolder holder, int position) {
        Recipe current = data.get(position);
        holder.title.setText(current.getName());
        holder.description.setText(current.getDescription());

        // Listeners capture the Recipe at bind time and are replaced each time a recycled holder
        // is bound again.
        holder.itemView.setOnClickListener(v -> onRecipeClick.onRecipeClick(current));

        // Exactly one of star and trash is visible: favorites mode shows the trash, otherwise the
        // star.
        holder.star.setVisibility(favorites ? View.GONE : View.VISIBLE);
        holder.trash.setVisibility(favorites ? View.VISIBLE : View.GONE);

        // The image is cropped to fill, its corners are rounded with a radius of 10 px, and it
        // cross-fades in over 100 ms.
        glide.load(current.getImage()).centerCrop()
                .transform(new CenterCrop(), new RoundedCorners(10))
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .into(holder.image);

        glide.load(R.drawable.recipe_play).into(holder.play);
        // A filled star marks a recipe that is already a favorite, and an outlined star marks one
        // that is not.
        glide.load(current.isFavorite() ? R.drawable.recipe_star : R.drawable.recipe_star_off).into(holder.star);
        glide.load(R.drawable.ic_delete).into(holder.trash);

        // The star reports true and the trash reports false; the receiver decides which request to
        // make.
        holder.star.setOnClickListener(v -> onRecipeClick.onRecipeFavorite(current, true));
        holder.trash.setOnClickListener(v -> onRecipeClick.onRecipeFavorite(current, false));
    }

    @Override
    public int getItemCount() { return data.size(); }

    @Override
    public int getItemViewType(int position) {
        // A loader item at any position gets a loader row, not only one at the end.
        return data.get(position).isLoader() ? LOADER_TYPE : RECIPE_TYPE;
    }

    interface OnRecipeClick {
        void onRecipeClick(Recipe recipe);
        void onRecipeFavorite(Recipe recipe, boolean addToFavorites);
    }

    /**
     * notifyDataSetChanged rebinds every row, without per-item animations.
     */
    public void setData(List<Recipe> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
