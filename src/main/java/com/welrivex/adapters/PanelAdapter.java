/*
 * Binds the panel's menu items into a RecyclerView with two view types chosen by item id, and
 * sends every tap through onItemTap to the owning PanelActivity. Header binding shows the premium
 * promotion and observes a countdown LiveData tied to the activity's lifecycle. The observer is
 * swapped each time a holder is rebound. refresh() swaps the list without notifying, so the caller
 * must call a notify method afterwards.
 */
package com.welrivex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.reactiveandroid.query.Delete;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.ActivatePremiumActivity;
import com.welrivex.activities.AlarmClockActivity;
import com.welrivex.activities.GeneralConfigActivity;
import com.welrivex.activities.MainActivity;
import com.welrivex.activities.PanelActivity;
import com.welrivex.activities.commands.CommandsActivity;
import com.welrivex.activities.recipes.RecipesActivity;
import com.welrivex.activities.shoplist.ShopListActivity;
import com.welrivex.activities.smart.SmartHomeActivity;
import com.welrivex.activities.todo.TodosActivity;
import com.welrivex.databinding.MenuHeaderBinding;
import com.welrivex.databinding.MenuItemBinding;
import com.welrivex.models.ConversationItem;
import com.welrivex.models.MenuItem;

import java.util.List;

/**
 * Panel grid: the "activate premium" row (id 0) is a full-width header, every other menu item a
 * cell. A tap runs what the item's id stands for.
 */
public class PanelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back by onCreateViewHolder.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public MenuHeaderBinding binding;
        // Countdown of the current bind, dropped on rebind so its thread can stop.
        LiveData<String> timeLeft;

        public HeaderViewHolder(MenuHeaderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            Vision.colorElement(binding.getRoot());
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public MenuItemBinding binding;

        public ItemViewHolder(MenuItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            Vision.colorElement(binding.icon, true);
            Vision.colorElement(binding.name, true);
        }
    }

    private PanelActivity activity;
    /**
     * Read by position in every bind and count; after refresh() it must not be used for layout
     * until the caller notifies, or positions go stale.
     */
    private List<MenuItem> items;

    public PanelAdapter(PanelActivity activity, List<MenuItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the list; the caller notifies.
     */
    public void refresh(List<MenuItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(MenuHeaderBinding.inflate(inflater, parent, false));
        }
        return new ItemViewHolder(MenuItemBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuItem item = items.get(position);
        // The listener captures this bind's item, so a recycled holder's tap acts on the item it
        // shows now.
        holder.itemView.setOnClickListener(v -> onItemTap(item));

        if (holder instanceof HeaderViewHolder) {
            onBind((HeaderViewHolder) holder, item);
        } else {
            onBind((ItemViewHolder) holder, item);
        }
    }

    private void onBind(HeaderViewHolder holder, MenuItem item) {
        MenuHeaderBinding binding = holder.binding;
        binding.name.setText(item.getName());

        boolean isPromotion = Vision.isPromotion();
        binding.premiumPromotion.setVisibility(isPromotion ? View.VISIBLE : View.GONE);
        // The price cut text is set even when the promotion row is hidden.
        binding.priceCut.setText(Vision.promotionPriceCut());

        // A recycled holder still observes its previous countdown; removing that observer first
        // keeps two countdowns from writing into the same timer view.
        if (holder.timeLeft != null) {
            holder.timeLeft.removeObservers(activity);
            holder.timeLeft = null;
        }
        if (isPromotion) {
            // A fresh LiveData for each bind; observing with the activity as owner stops updates
            // once the activity is destroyed.
            holder.timeLeft = Vision.promotionTimeLeft();
            holder.timeLeft.observe(activity, text -> {
                binding.premiumTimer.setText(text);
                // The promotion is over when the countdown is empty.
                if (text.length() == 0) binding.premiumPromotion.setVisibility(View.GONE);
            });
        }
    }

    private void onBind(ItemViewHolder holder, MenuItem item) {
        MenuItemBinding binding = holder.binding;
        binding.icon.setText("{" + item.getIcon() + "}");
        binding.name.setText(item.getName());
        // Disabled items stay visible at half opacity; their taps are handled in onItemTap.
        binding.getRoot().setAlpha(item.isEnabled() ? 1f : 0.5f);

        // One corner label serves both a "soon" item and a badged one.
        binding.soon.setVisibility(item.isSoon() || item.hasBadge() ? View.VISIBLE : View.GONE);
        // When an item is both soon and badged the label reads "soon", because isSoon is checked
        // first.
        binding.soon.setText(item.isSoon() ? "soon" : "new");
    }

    private void onItemTap(MenuItem item) {
        // A disabled item never reaches the id switch below.
        if (!item.isEnabled()) {
            // A locked premium item leads to the premium screen; a "soon" one does nothing.
            if (item.requiresPremium()) {
                activity.start(ActivatePremiumActivity.class);
            }
            return;
        }

        // Each id maps to one action; an id with no case, such as 11 or any id above 13, does
        // nothing.
        switch (item.getId()) {
            // Id 0 is the header row, so a tap on the header leads to premium activation.
            case 0: activity.start(ActivatePremiumActivity.class); break;
            case 1: activity.start(ShopListActivity.class); break;
            case 2: activity.start(SmartHomeActivity.class); break;
            case 3: activity.start(AlarmClockActivity.class); break;
            case 4: activity.start(TodosActivity.class); break;
            case 5: activity.start(GeneralConfigActivity.class); break;
            case 6: activity.selectLang(); break;
            case 7: activity.selectVoice(); break;
            case 8: activity.start(CommandsActivity.class); break;
            case 9: activity.pair(); break;
            case 10: clearHistory(); break;
            case 12: activity.logout(); break;
            case 13: activity.start(RecipesActivity.class); break;
        }
    }

    private void clearHistory() {
        // Deletes every stored ConversationItem row; this cannot be undone from here.
        Delete.from(ConversationItem.class).execute();
        // The static adapter is null while the main screen has none; otherwise it is reloaded to
        // match the emptied table.
        if (MainActivity.conversationAdapter != null) {
            MainActivity.conversationAdapter.reload();
        }
        Toast.makeText(activity, R.string.displayCleared, Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemViewType(int position) {
        // Only id 0 makes a header, wherever it sits in the list; several id-0 items would each
        // get one.
        return items.get(position).getId() == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
