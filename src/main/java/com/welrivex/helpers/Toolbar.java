/*
 * Configures the shared toolbar of an activity or fragment. It tints the icons and title with the
 * accent colour and picks a title for the screen class. It shows the tutorial, info or refresh
 * icon according to class lists. The setup overloads all end in setup(View, Class, Runnable),
 * which finds the toolbar view. For activities, the click action comes from getRunnable, which
 * starts the tutorial on screens listed in tutorialsClasses.
 */
package com.welrivex.helpers;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.ArrayUtils;
import com.welrivex.R;
import com.welrivex.Vision;
import com.welrivex.activities.ActivatePremiumActivity;
import com.welrivex.activities.AlarmClockActivity;
import com.welrivex.activities.GeneralConfigActivity;
import com.welrivex.activities.PanelActivity;
import com.welrivex.activities.commands.CommandEditActivity;
import com.welrivex.activities.commands.CommandsActivity;
import com.welrivex.activities.recipes.FavoriteRecipesFragment;
import com.welrivex.activities.recipes.RecipeCategoriesFragment;
import com.welrivex.activities.recipes.RecipeFragment;
import com.welrivex.activities.shoplist.ShopListActivity;
import com.welrivex.activities.shoplist.ShopListAdd;
import com.welrivex.activities.smart.AddSPHActivity;
import com.welrivex.activities.smart.EditBridgeActivity;
import com.welrivex.activities.smart.PhilipsHueConnectActivity;
import com.welrivex.activities.smart.SmartHomeActivity;
import com.welrivex.activities.smart.SmartRoomFragment;
import com.welrivex.activities.smart.SmartRoomsFragment;
import com.welrivex.activities.todo.TodoAdd;
import com.welrivex.activities.todo.TodosActivity;
import com.welrivex.modules.TutorialModule;

public class Toolbar {

    /**
     * Screens whose tutorial icon is shown. getRunnable uses this same list to decide whether
     * activities get a tutorial action.
     */
    private static Class tutorialsClasses[] = {
            PanelActivity.class,
            ShopListActivity.class,
            CommandEditActivity.class
    };

    /**
     * Screens that show the info icon. The action comes from the caller's Runnable.
     */
    private static Class infoClasses[] = {
            RecipeCategoriesFragment.class,
            RecipeFragment.class,
            SmartRoomFragment.class
    };

    /**
     * Screens that show the refresh icon, which always runs the supplied Runnable.
     */
    private static Class refreshClasses[] = {
            CommandsActivity.class
    };

    public static void setup(View v) {
        setup(v, null, null);
    }

    public static void setup(Fragment fragment, Runnable onclick) {
        View v = fragment.getView();
        // Prefers a toolbar inside the fragment's own view. Otherwise it falls back to the toolbar
        // in the host activity.
        if (v != null && v.findViewById(R.id.toolbar) != null) {
            setup(v, fragment.getClass(), onclick);
            return;
        }
        if (fragment.getActivity() != null) {
            setup(fragment.getActivity().findViewById(R.id.toolbar), fragment.getClass(), onclick);
        }
    }

    public static void setup(Fragment fragment, View v) {
        // The click action is null here, so any tutorial or info icon is shown without a listener.
        setup(v, fragment.getClass(), null);
    }

    public static void setup(Activity a) {
        // Activities get their action from getRunnable, which returns null unless the class is in
        // tutorialsClasses.
        setup(a.findViewById(R.id.toolbar), a.getClass(), getRunnable(a));
    }


    public static void setup(View v, Class clasz, Runnable onclick) {
        if (v == null) return;
        // Accepts either the toolbar itself or any ancestor containing it. The method returns if
        // none is found.
        if (v.getId() != R.id.toolbar) v = v.findViewById(R.id.toolbar);
        if (v == null) return;

        TextView backIcon = v.findViewById(R.id.backIcon);
        TextView tutorialIcon = v.findViewById(R.id.tutorialIcon);
        TextView refreshIcon = v.findViewById(R.id.refreshIcon);
        TextView infoIcon = v.findViewById(R.id.infoIcon);
        TextView moreIcon = v.findViewById(R.id.moreIcon);
        ImageView logo= v.findViewById(R.id.logo);
        TextView title = v.findViewById(R.id.title);

        // All seven views are assumed to exist in the toolbar layout, since none is null-checked.
        backIcon.setTextColor(Vision.accentColor());
        title.setTextColor(Vision.accentColor());
        tutorialIcon.setTextColor(Vision.accentColor());
        infoIcon.setTextColor(Vision.accentColor());
        refreshIcon.setTextColor(Vision.accentColor());
        moreIcon.setTextColor(Vision.accentColor());
        logo.setColorFilter(Vision.accentColor(), PorterDuff.Mode.SRC_ATOP);

        // Optional icons are hidden first, so reusing a toolbar for another class does not leave
        // stale icons visible.
        tutorialIcon.setVisibility(View.GONE);
        infoIcon.setVisibility(View.GONE);
        refreshIcon.setVisibility(View.GONE);

        if (ArrayUtils.contains(tutorialsClasses, clasz)) {
            tutorialIcon.setVisibility(View.VISIBLE);
        }
        if (ArrayUtils.contains(infoClasses, clasz)) {
            infoIcon.setVisibility(View.VISIBLE);
        }
        if (ArrayUtils.contains(refreshClasses, clasz)) {
            refreshIcon.setVisibility(View.VISIBLE);
            // This listener is set before the null check below, so refresh screens must pass a
            // non-null Runnable.
            refreshIcon.setOnClickListener((view) -> onclick.run());
        }

        // Null is accepted as the class and, like any unlisted class, falls through to the app
        // name.
        title.setText(getTitleForClass(clasz));

        // Without a Runnable, visible tutorial or info icons stay without listeners.
        if (onclick == null) return;

        if (tutorialIcon.getVisibility() == View.VISIBLE)
            tutorialIcon.setOnClickListener((view) -> onclick.run());
        if (infoIcon.getVisibility() == View.VISIBLE)
            infoIcon.setOnClickListener((view) -> onclick.run());
    }

    /**
     * Maps a screen class to its title resource by identity comparison, so subclasses do not match
     * and get the app name.
     */
    private static int getTitleForClass(Class clasz) {
        if (clasz == PanelActivity.class) return R.string.panel;
        if (clasz == ShopListActivity.class) return R.string.shop_list;
        if (clasz == SmartHomeActivity.class) return R.string.smart_home;
        if (clasz == AlarmClockActivity.class) return R.string.alarm_clock;
        if (clasz == TodosActivity.class) return R.string.todos_title;
        if (clasz == GeneralConfigActivity.class) return R.string.config_title;
        if (clasz == CommandsActivity.class) return R.string.commands_title;
        if (clasz == ActivatePremiumActivity.class) return R.string.premium_title;
        if (clasz == ShopListAdd.class) return R.string.shop_list_add_title;
        if (clasz == AddSPHActivity.class) return R.string.smart_add_title;
        if (clasz == EditBridgeActivity.class) return R.string.smart_edit_title;
        if (clasz == PhilipsHueConnectActivity.class) return R.string.philips_hue_connect_title;
        if (clasz == TodoAdd.class) return R.string.todo_add_title;
        if (clasz == CommandEditActivity.class) return R.string.todo_add_title;
        // Several classes share a title, such as the recipe screens and the smart-home screens.
        if (clasz == RecipeCategoriesFragment.class || clasz == RecipeFragment.class) return R.string.recipes;
        if (clasz == FavoriteRecipesFragment.class) return R.string.favorite_recipes;
        if (clasz == SmartRoomFragment.class) return R.string.smart_home;
        if (clasz == SmartRoomsFragment.class) return R.string.smart_home;
        return R.string.app_name;
    }

    private static Runnable getRunnable(Activity activity) {
        // Returns null for activities not in tutorialsClasses. For the others, it builds a fresh
        // TutorialModule on each click.
        if (!ArrayUtils.contains(tutorialsClasses, activity.getClass())) return null;
        return () -> new TutorialModule(activity, false).start();
    }

}
