/*
 * Inflates every listed view binding with the app's theme and collects each failure instead of
 * stopping at the first, so a single run reports all broken layouts.
 */
package com.welrivex.databinding;

import com.welrivex.AppTest;
import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import com.welrivex.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Each binding's inflate() runs its bind(), which throws when the layout lacks one of the
 * binding's ids or holds it as another view class; such a layout breaks the screen that shows it.
 */
public class BindingsInflateTest extends AppTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // The wrapper applies AppTheme so that theme attributes used by the layouts resolve while
        // inflating.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The list is kept by hand: a binding that is missing here is never checked.
        List<Function<LayoutInflater, ViewBinding>> bindings = List.of(
                ActivityActivatePremiumBinding::inflate,
                ActivityAddSphBinding::inflate,
                ActivityAlarmClockBinding::inflate,
                ActivityCommandEditBinding::inflate,
                ActivityCommandsBinding::inflate,
                ActivityDebugBinding::inflate,
                ActivityEditSmartDeviceBinding::inflate,
                ActivityFaceAppearenceBinding::inflate,
                ActivityGeneralConfigBinding::inflate,
                LocalMusicViewBinding::inflate,
                MainPanelBinding::inflate,
                MainTopBarBinding::inflate,
                ManageSmartLightsFragmentBinding::inflate,
                MenuHeaderBinding::inflate,
                MenuItemBinding::inflate,
                MicPermissionBinding::inflate,
                PremiumHeaderBinding::inflate,
                RecipeCategoriesBinding::inflate,
                RecipeCategoryItemBinding::inflate,
                RecipeFavoriteButtonBinding::inflate,
                RecipeFragmentBinding::inflate,
                RecipeImageFragmentBinding::inflate,
                RecipeInfoFragmentBinding::inflate,
                RecipeItemBinding::inflate,
                RecipePreparationItemBinding::inflate,
                RecipeSearchBinding::inflate,
                RecognitionFailBinding::inflate,
                SmartRoomSceneItemBinding::inflate,
                SmartRoomsFragmentBinding::inflate,
                SmartSelectFragmentBinding::inflate,
                SpecialOfferAlertBinding::inflate,
                SpotifyMusicViewBinding::inflate,
                TodoItemBinding::inflate,
                ToolbarBinding::inflate,
                TutorialOverlayBinding::inflate,
                TypeCodeViewBinding::inflate);

        List<String> failures = new ArrayList<>();
        for (Function<LayoutInflater, ViewBinding> binding : bindings) {
            try {
                // Only the binding's own inflate is given, so each layout is inflated detached
                // from any parent.
                binding.apply(inflater);
            } catch (RuntimeException e) {
                // Only RuntimeException is caught, and the exception's text is kept as the report
                // entry.
                failures.add(e.toString());
            }
        }
        // Comparing against an empty list makes the assertion message show every collected failure
        // at once.
        assertEquals(List.of(), failures);
    }
}
