/*
 * Describes side-menu entries: an action id, an icon name, a string resource for the label, and
 * three flags. getAll builds the list in display order. It adds the premium-purchase entry only
 * when the "premium" preference is false, and the pairing entry only when this is not a sub
 * device. Premium state for gated entries comes from the Vision checks at build time. isEnabled
 * and hasBadge then decide behaviour from the id and flags.
 */
package com.welrivex.models;

import com.ralvovio.framework.FD;
import com.welrivex.Config;
import com.welrivex.R;
import com.welrivex.Vision;

import java.util.ArrayList;
import java.util.List;

public class MenuItem {

    /**
     * Identifies the action, not the list position. Ids 0 and 9 are conditional and 11 is never
     * used, so callers should match on getId.
     */
    private int id;
    String icon;

    int name;
    private boolean soon;
    private boolean premium;
    /**
     * Marks a gated entry. premium holds whether that gate was met when the list was built.
     */
    private boolean requiresPremium;

    public MenuItem (int id, String icon, int name) {
        // Plain entry: not soon, not premium and not gated.
        this(id, icon, name, false, false, false);
    }

    public MenuItem (int id, String icon, int name, boolean soon, boolean premium, boolean requiresPremium) {
        this.id = id;
        this.icon = icon;
        this.name = name;
        this.soon = soon;
        this.premium = premium;
        this.requiresPremium = requiresPremium;
    }

    public static List<MenuItem> getAll () {
        List<MenuItem> menu = new ArrayList<>();

        // Entry 0 is shown first, and only to users without the premium preference set.
        if (!FD.prefs().is("premium", false)) {
            menu.add(new MenuItem(0, "fa-fire", R.string.activate_premium_now));
        }

        menu.add(new MenuItem(1, "fa-shopping-basket", R.string.shopping_list));
        menu.add(new MenuItem(2, "fa-home", R.string.smart_home, false, Vision.isPremiumSmart(), true));

        menu.add(new MenuItem(3, "fa-clock-o", R.string.alarm_clock));
        menu.add(new MenuItem(4, "fa-check-square-o", R.string.todos_title, false, Vision.isPremiumTodo(), true));
        menu.add(new MenuItem(13, "fa-cutlery", R.string.recipes, false, false, false));

        menu.add(new MenuItem(5, "fa-cogs", R.string.settings_title, false, Vision.isPremiumSettings(), true));
        menu.add(new MenuItem(6, "fa-globe", R.string.tutorial_speech_title));
        menu.add(new MenuItem(7, "fa-microphone", R.string.voice_type_title, false, Vision.isPremiumVoice(), true));
        menu.add(new MenuItem(8, "fa-terminal", R.string.commands_title, false, Vision.isPremiumCommands(), true));

        // Id 9 is left out on sub devices, so any later position shifts by one.
        if (!Config.isSubDevice()) {
            menu.add(new MenuItem(9, "fa-compress", R.string.tutorial_pair_title, false, Vision.isPremiumPair(), true));
        }

        menu.add(new MenuItem(10, "fa-trash-o", R.string.tutorial_clear_history_title));

        menu.add(new MenuItem(12, "fa-sign-out", R.string.logout));

        return menu;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public boolean isSoon() {
        return soon;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean requiresPremium() {
        return requiresPremium;
    }

    public boolean isEnabled() {
        // Ids 8 and 5 are always enabled. Other entries are enabled when they are not soon and are
        // either ungated or have premium met. For example, id 4 with isPremiumTodo() false is
        // disabled.
        return this.id == 8 || this.id == 5 || (!isSoon() && (!requiresPremium || isPremium()));
    }

    public boolean isClickable() {
        return true;
    }

    public boolean hasBadge() {
        // Only ids 13 and 8 get a badge.
        return this.id == 13 || this.id == 8;
    }
}
