/*
 * Renders a list of Help entries in a RecyclerView with three row layouts, chosen by each entry's
 * class: Help.Header, Help.Footer, and any other entry as an item. getItemViewType decides the
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder picks a bind method
 * from the holder's class and casts the data element to match. Header and item text is parsed as
 * HTML, and an optional field hides its view when it is null.
 */
package com.welrivex.adapters;

import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.models.Help;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept as passed in. getItemCount and binding read it directly, so later changes
     * to it show only after the adapter is notified.
     */
    private List<Help> data;

    public HelpAdapter(List<Help> data) {
        this.data = data;
    }

    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;
    private final int TYPE_FOOTER = 3;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_header_item, parent, false);
                HeaderViewHolder vh = new HeaderViewHolder(v);
                return vh;
            case TYPE_ITEM:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false);
                ItemViewHolder vh2 = new ItemViewHolder(v2);
                return vh2;
            case TYPE_FOOTER:
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_footer_item, parent, false);
                FooterViewHolder vh3 = new FooterViewHolder(v3);
                return vh3;
        }
        // Fallback for an unknown view type. getItemViewType returns only the three constants, so
        // this is not reached through it.
        View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_item, parent, false);
        ItemViewHolder vh2 = new ItemViewHolder(v2);
        return vh2;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        // Dispatch goes by holder class. The cast of data.get(pos) relies on getItemViewType
        // having matched the same element's class.
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder, (Help.Header) data.get(pos));
        }
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, (Help.Item) data.get(pos));
        }
        if (holder instanceof FooterViewHolder) {
            // Footer rows ignore their data element and always show the help_and_more string.
            bindItem((FooterViewHolder) holder);
        }
    }

    private void bindHeader(HeaderViewHolder holder, Help.Header item) {
        holder.title.setText(Html.fromHtml(item.title));
        // desc text is set only when present, but visibility is set on every bind, so a reused
        // holder does not keep a previous header's description on screen.
        if (item.desc != null) {
            holder.desc.setText(Html.fromHtml(item.desc));
        }
        holder.desc.setVisibility(item.desc != null ? View.VISIBLE : View.GONE);
        holder.icon.setText(item.icon);
        // The row background is tinted with the dark accent again on every bind.
        holder.itemView.getBackground().setColorFilter(Vision.darkAccentColor(), PorterDuff.Mode.SRC_ATOP);
    }

    private void bindItem(ItemViewHolder holder, Help.Item item) {
        holder.title.setText(Html.fromHtml(item.trigger));
        if (item.content != null) {
            holder.content.setText(Html.fromHtml(item.content));
        }
        holder.content.setVisibility(item.content != null ? View.VISIBLE : View.GONE);
    }

    private void bindItem(FooterViewHolder holder) {
        holder.text.setText(R.string.help_and_more);
    }

    @Override
    public int getItemViewType(int position) {
        Help item = data.get(position);
        if (item instanceof Help.Header) {
            return TYPE_HEADER;
        } else if (item instanceof Help.Footer) {
            return TYPE_FOOTER;
        }
        // Any Help subclass other than Header and Footer becomes an item row, and binding then
        // casts it to Help.Item.
        return TYPE_ITEM;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView desc;
        public IconTextView icon;

        public HeaderViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            desc = v.findViewById(R.id.desc);
            icon = v.findViewById(R.id.icon);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView content;

        public ItemViewHolder(View v) {
            super(v);
            // title is bound to the view with ID trigger, which shows Help.Item.trigger.
            title = v.findViewById(R.id.trigger);
            content = v.findViewById(R.id.content);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public FooterViewHolder(View v) {
            super(v);
            text = v.findViewById(R.id.text);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
