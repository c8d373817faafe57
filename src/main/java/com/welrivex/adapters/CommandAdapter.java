/*
 * Lists the user's three kinds of commands in one RecyclerView, each kind under a header with an
 * info icon. reload flattens Definition.getMy(), AbsoluteCommand.getMy() and
 * SilenceCommand.getMy() into one mixed items list. Each section is a header followed by that
 * kind's commands, or by a single EmptyText placeholder when there are none. getItemViewType maps
 * each element's runtime class to a TYPE_ constant, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the element back and dispatches to an overloaded onBind.
 * Tapping a command hands it to CommandEditActivity through a static field and then starts that
 * screen.
 */
package com.welrivex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.joanzapata.iconify.widget.IconTextView;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.BaseActivity;
import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.helpers.Alerts;
import com.welrivex.helpers.CommandUtils;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.CommandModel;
import com.welrivex.models.Definition;
import com.welrivex.models.SilenceCommand;

import java.util.ArrayList;
import java.util.List;

public class CommandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to show the header info alerts and to start the edit screen from itemClick.
     */
    private BaseActivity activity;


    /**
     * Marker element for a section title. text and info are string resource IDs: the first is the
     * title shown in the row, and the second is the message Alerts.info shows when the icon is
     * tapped.
     */
    class CategoryHeader {
        int text;
        int info;

        public CategoryHeader(int text, int info) {
            this.text = text;
            this.info = info;
        }
    }

    /**
     * Field-less marker element for a section that has no commands. Its row shows the no_commands
     * string.
     */
    class EmptyText {

    }

    /**
     * Base holder for the command rows and the empty row. It tints the name view with the main
     * accent and the text view with the light accent once, at creation, so the bind methods do not
     * recolor them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            Vision.colorElement(view.findViewById(R.id.name), true);
            Vision.lightColorElement(view.findViewById(R.id.text), true);
        }
    }

    public static class CommandViewHolder extends ViewHolder {

        public TextView name;
        public ImageView image;
        public TextView text;

        public CommandViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            image = v.findViewById(R.id.image);
            text = v.findViewById(R.id.text);
        }
    }

    public static class AbsoluteCommandViewHolder extends ViewHolder {

        public TextView name;
        public ImageView image;
        public TextView text;

        public AbsoluteCommandViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            image = v.findViewById(R.id.image);
            text = v.findViewById(R.id.text);
        }
    }

    public static class SilenceCommandViewHolder extends ViewHolder {

        public TextView name;
        public ImageView image;

        public SilenceCommandViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            image = v.findViewById(R.id.image);
        }
    }

    public static class EmptyCommandViewHolder extends ViewHolder {

        public TextView text;

        public EmptyCommandViewHolder(View v) {
            super(v);
            // The inflated command_empty root is cast straight to TextView, so that layout's root
            // must be a TextView or the cast throws ClassCastException.
            text = (TextView) v;
            Vision.lightColorElement(text, true);
        }
    }

    /**
     * Header holder. It extends RecyclerView.ViewHolder directly rather than the tinting
     * ViewHolder above, so header names get no Vision coloring at creation.
     */
    public static class TextViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView name;
        public IconTextView infoIcon;

        public TextViewHolder(View v) {
            super(v);
            this.view = v;
            name = v.findViewById(R.id.name);
            infoIcon = v.findViewById(R.id.infoIcon);
        }
    }

    /**
     * Flat, mixed list of CategoryHeader, Definition, AbsoluteCommand, SilenceCommand and
     * EmptyText elements. An element's index here is also the tag that itemClick reads back.
     */
    List<Object> items = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_COMMAND = 2;
    public static final int TYPE_ABSOLUTE_COMMAND = 3;
    public static final int TYPE_SILENCE_COMMAND = 4;
    public static final int TYPE_EMPTY = 5;


    /**
     * Loads the list at once, so the adapter already has its items when it is attached.
     */
    public CommandAdapter(BaseActivity activity) {
        this.activity = activity;
        reload();
    }

    /**
     * Rebuilds the list from scratch on each call, so it always holds three headers and at least
     * six elements. For example, two commands, no absolute commands and one silence command give:
     * header, 2 commands, header, EmptyText, header, 1 command, for 7 items in all.
     */
    public void reload() {
        items.clear();
        List<Definition> commands = Definition.getMy();
        items.add(new CategoryHeader(R.string.commands, R.string.info_commands));
        if (commands.size() > 0) {
            items.addAll(commands);
        } else {
            items.add(new EmptyText());
        }

        List<AbsoluteCommand> absCommands = AbsoluteCommand.getMy();
        items.add(new CategoryHeader(R.string.absolute_commands, R.string.info_absolute_commands));
        if (absCommands.size() > 0) {
            items.addAll(absCommands);
        } else {
            items.add(new EmptyText());
        }

        List<SilenceCommand> silenceCommands = SilenceCommand.getMy();
        items.add(new CategoryHeader(R.string.silence_commands, R.string.info_silence_commands));
        if (silenceCommands.size() > 0) {
            items.addAll(silenceCommands);
        } else {
            items.add(new EmptyText());
        }
        // Every row is refreshed, because a change in one section shifts the positions of all
        // later sections.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.command_header, parent, false);
            TextViewHolder vh = new TextViewHolder(v);
            return vh;
        } else if (viewType == TYPE_COMMAND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.command_item, parent, false);
            CommandViewHolder vh = new CommandViewHolder(v);
            return vh;
        } else if (viewType == TYPE_ABSOLUTE_COMMAND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.command_absolute_item, parent, false);
            AbsoluteCommandViewHolder vh = new AbsoluteCommandViewHolder(v);
            return vh;
        } else if (viewType == TYPE_SILENCE_COMMAND) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.command_silence_item, parent, false);
            SilenceCommandViewHolder vh = new SilenceCommandViewHolder(v);
            return vh;
        } else if (viewType == TYPE_EMPTY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.command_empty, parent, false);
            EmptyCommandViewHolder vh = new EmptyCommandViewHolder(v);
            return vh;
        }
        // RecyclerView's default getItemViewType returns 0, which getItemViewType falls back to
        // for an element of any other class; that type ends up here.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseViewHolder, int i) {
        // The type is recomputed from the element, so each cast below matches the holder that
        // onCreateViewHolder made for the same type.
        int type = getItemViewType(i);
        switch (type) {
            case TYPE_HEADER:
                onBind((TextViewHolder) baseViewHolder, (CategoryHeader) items.get(i), i);
                break;
            case TYPE_COMMAND:
                onBind((CommandViewHolder) baseViewHolder, (Definition) items.get(i), i);
                break;
            case TYPE_ABSOLUTE_COMMAND:
                onBind((AbsoluteCommandViewHolder) baseViewHolder, (AbsoluteCommand) items.get(i), i);
                break;
            case TYPE_SILENCE_COMMAND:
                onBind((SilenceCommandViewHolder) baseViewHolder, (SilenceCommand) items.get(i), i);
                break;
            case TYPE_EMPTY:
                onBind((EmptyCommandViewHolder) baseViewHolder, (EmptyText) items.get(i), i);
                break;
        }
    }

    private void onBind(TextViewHolder viewHolder, CategoryHeader item, int i) {
        viewHolder.name.setText(item.text);

        viewHolder.infoIcon.setTextColor(Vision.accentColor());
        // A new listener is created on each bind and captures this header's info resource, so a
        // reused row opens the right message.
        viewHolder.infoIcon.setOnClickListener(view -> {
            Alerts.info(activity, item.info);
        });
    }

    private void onBind(EmptyCommandViewHolder viewHolder, EmptyText item, int i) {
        viewHolder.text.setText(R.string.no_commands);
    }

    private void onBind(CommandViewHolder viewHolder, Definition item, int i) {
        viewHolder.name.setText(CommandUtils.commandPrintable(item.getName()));
        viewHolder.text.setText(CommandUtils.commandPrintable(item.getContent()));

        viewHolder.view.setOnClickListener(itemClick);
        // The position is stored in the tag at bind time, and itemClick reads it back to find the
        // element. reload calls notifyDataSetChanged, which rebinds the rows and so refreshes each
        // tag.
        viewHolder.view.setTag(i);
    }

    private void onBind(AbsoluteCommandViewHolder viewHolder, AbsoluteCommand item, int i) {
        viewHolder.name.setText(CommandUtils.commandPrintable(item.getName()));
        viewHolder.text.setText(CommandUtils.commandPrintable(item.getContent()));

        viewHolder.view.setOnClickListener(itemClick);
        viewHolder.view.setTag(i);
    }

    private void onBind(SilenceCommandViewHolder viewHolder, SilenceCommand item, int i) {
        // Silence commands show only a name, since their holder has no text view.
        viewHolder.name.setText(CommandUtils.commandPrintable(item.getName()));

        viewHolder.view.setOnClickListener(itemClick);
        viewHolder.view.setTag(i);
    }

    /**
     * One listener is shared by every command row. It relies on onBind having set an Integer tag,
     * because unboxing a missing tag would throw.
     */
    private View.OnClickListener itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = (int) view.getTag();
            // The chosen command is passed through a static field of CommandEditActivity, so the
            // field must be set before start. All three command kinds are cast to CommandModel
            // here.
            CommandEditActivity.command = (CommandModel) items.get(i);
            activity.start(CommandEditActivity.class);
        }
    };

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof CategoryHeader) {
            return TYPE_HEADER;
        } else if (item instanceof Definition) {
            return TYPE_COMMAND;
        } else if (item instanceof AbsoluteCommand) {
            return TYPE_ABSOLUTE_COMMAND;
        } else if (item instanceof SilenceCommand) {
            return TYPE_SILENCE_COMMAND;
        } else if (item instanceof EmptyText) {
            return TYPE_EMPTY;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
