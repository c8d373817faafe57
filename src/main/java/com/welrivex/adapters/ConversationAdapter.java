/*
 * Shows a conversation as chat bubbles, with the newest message kept at index 0 of messages.
 * Messages are loaded from ConversationItem.last(). addMessage inserts at the front: a partial
 * item there is updated in place by a later partial one, or replaced by the final one, and only
 * non-partial items are saved. onBindViewHolder aligns and tints each bubble by getWho(), shows an
 * info icon on recipe items that calls the listener, and shows a loader on the front row while
 * status is WORKING. The watch-face constructor skips loading and starts with an empty list.
 */
package com.welrivex.adapters;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.models.ConversationItem;
import com.welrivex.render.ActivationIcons;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {

    /**
     * Public and mutable. The other bubble tints are blended from this color at bind time, so a
     * new value applies to rows bound afterwards.
     */
    public int accentColor = Color.parseColor("#a0daf8");

    private ConversationListener listener;
    List<ConversationItem> messages = new ArrayList<>();

    /**
     * With isWatchFace true, messages stays the empty ArrayList and nothing is read from storage.
     */
    public ConversationAdapter(boolean isWatchFace) {
        if (isWatchFace) {
            return;
        }
        messages = ConversationItem.last();
        Log.i("messages", "size: " + messages.size());
    }

    /**
     * Delegates with false, so this variant always loads the saved messages.
     */
    public ConversationAdapter(ConversationListener listener) {
        this(false);
        this.listener = listener;
    }

    /**
     * Last reported activation state. Binding checks only for WORKING, which shows the loader on
     * the front row; removePartial resets it to READY.
     */
    private ActivationIcons.IconStatus status;
    public void status(ActivationIcons.IconStatus status) {
        this.status = status;
    }

    /**
     * Unlike the constructor, reload adds a placeholder when nothing is stored: an item with text
     * start_text and who -1, which binding swaps for the localized start_text string.
     */
    public void reload() {
        messages = ConversationItem.last();
        if (messages.size() == 0) {
            messages.add(new ConversationItem("start_text", -1));
        }
        notifyDataSetChanged();
    }

    /**
     * Static, so one flag is shared by all adapters. addMessage stamps its current value onto each
     * item it adds at the front, but not onto the in-place partial update.
     */
    public static boolean isRecipe = false;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView messageView;
        public ConstraintLayout messageParent;
        public ProgressBar loader;
        public IconTextView info;

        public ViewHolder(View v) {
            super(v);
            messageView = v.findViewById(R.id.message);
            messageParent = v.findViewById(R.id.messageParent);
            loader = v.findViewById(R.id.loader);
            info = v.findViewById(R.id.info);
        }
    }

    @NonNull
    @Override
    public ConversationAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversation_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConversationItem item = messages.get(position);
        String str = item.getText();
        // Null or empty text hides the bubble, with the loader and info icon a reused row may
        // show, and skips the rest of binding.
        if (str == null || str.length() == 0) {
            holder.messageView.setVisibility(View.GONE);
            holder.loader.setVisibility(View.GONE);
            holder.info.setVisibility(View.GONE);
            return;
        }
        // The marker is compared before capitalizing, so any stored text exactly equal to
        // start_text is also replaced.
        if ("start_text".equals(str)) {
            str = holder.itemView.getContext().getString(R.string.start_text);
        }
        holder.messageView.setVisibility(View.VISIBLE);
        // Capitalizes only the first character, so "hello" becomes "Hello". Stored text is
        // non-empty here because of the check above.
        str = str.substring(0, 1).toUpperCase() + str.substring(1);
        holder.messageView.setText(formatText(str));

        // The params are cast to RelativeLayout.LayoutParams, so messageParent's parent in
        // conversation_item must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.messageParent.getLayoutParams();

        // who -1, the placeholder, goes right and is blended 70% toward black at 0.7 alpha. who 0
        // goes left in the plain accent, and any other value goes right blended 40% toward black.
        // Each branch removes the opposite rule because holders are reused for both sides.
        switch (item.getWho()) {
            case -1:
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                int accentColor2 = ColorUtils.blendARGB(accentColor, Color.BLACK, 0.7f);
                holder.messageView.getBackground().setColorFilter(accentColor2, PorterDuff.Mode.SRC_ATOP);
                holder.messageView.setAlpha(.7f);
                break;
            case 0:
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                holder.messageView.getBackground().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                holder.messageView.setAlpha(1);
                break;
            default:
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                int accentColor3 = ColorUtils.blendARGB(accentColor, Color.BLACK, 0.4f);
                holder.messageView.getBackground().setColorFilter(accentColor3, PorterDuff.Mode.SRC_ATOP);
                holder.messageView.setAlpha(1);
                break;
        }
        holder.info.setTextColor(accentColor);
        holder.info.setVisibility(item.isRecipe() ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, even when the icon is hidden. With a null listener,
        // as from the watch-face constructor, a tap does nothing.
        holder.info.setOnClickListener(view -> {
            if (listener != null) {
                listener.onInfoTap();
            }
        });
        // The loader shows only on position 0, the newest message, when that message's who is not
        // 0 and status is WORKING. For example, a who 1 item at the top while working shows it.
        holder.loader.setVisibility(item.getWho() != 0 && position == 0 && status == ActivationIcons.IconStatus.WORKING ?
                View.VISIBLE : View.GONE);
        // The params are reassigned after the rule changes so that the new alignment is applied.
        holder.messageParent.setLayoutParams(layoutParams);
    }

    /**
     * Newlines become <br> before HTML parsing, since Html.fromHtml treats a raw newline as
     * collapsible whitespace. Any other HTML in the text is interpreted as well.
     */
    private Spanned formatText(String str) {
        str = str.replace("\n", "<br>");
        return Html.fromHtml(str);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Drops the front item only when it is partial, and then resets status to READY. A final item
     * at the front is left in place.
     */
    public void removePartial() {
        ConversationItem item = null;
        if (messages.size() > 0) {
            item = messages.get(0);
        }
        if (item != null && item.isPartial()) {
            messages.remove(0);
            status = ActivationIcons.IconStatus.READY;
            notifyDataSetChanged();
        }
    }

    /**
     * There are three cases at the front. A partial followed by a final item replaces the partial
     * with the new item. A partial followed by another partial copies the new text into the
     * existing item and returns without saving or stamping isRecipe. Otherwise the item is simply
     * prepended. For example, partials "tu" and "turn" followed by final "turn on" leave one saved
     * item.
     */
    public void addMessage(ConversationItem item) {
        ConversationItem last = null;
        if (messages.size() > 0) {
            last = messages.get(0);
        }

        if (shouldRemoveLast(last, item)) {
            messages.remove(0);
        } else if (shouldOverridePartial(last, item)) {
            last.setText(item.getText());
            notifyDataSetChanged();
            return;
        }

        Log.i("addMessage", "isRecipe: " + isRecipe);
        item.setRecipe(isRecipe);

        // Partial items live only in memory; saving waits for the final version.
        if (!item.isPartial()) {
            item.save();
        }
        messages.add(0, item);
        notifyDataSetChanged();
    }

    private boolean shouldOverridePartial(ConversationItem last, ConversationItem item) {
        return last != null && last.isPartial() && item.isPartial();
    }

    private boolean shouldRemoveLast(ConversationItem last, ConversationItem item) {
        Log.i("shouldRemoveLast", (last != null && last.isPartial()) + " " + item.isPartial());
        return last != null && last.isPartial() && !item.isPartial();
    }

    public interface ConversationListener {
        void onInfoTap();
    }

    /**
     * Returns the newest message at index 0, or null when the list is empty.
     */
    public ConversationItem last() {
        return messages.size() > 0 ? messages.get(0) : null;
    }
}
