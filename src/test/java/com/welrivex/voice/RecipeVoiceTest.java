/*
 * Reads a recipe aloud and steers it by voice in English and Polish. readRecipe opens the recipes
 * shortcut and waits for the Drinks category to be picked. It then turns premium on and waits for
 * the recipe to be picked. Finally it drains earlier events and starts the reading, so hears only
 * meets what the reading says.
 */
package com.welrivex.voice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvovio.framework.FD;
import com.welrivex.activities.MainActivity;

import org.junit.Test;

public class RecipeVoiceTest extends VoiceTest {

    /** Recipes shortcut, a category, a recipe, then its voice reading (premium: set by the test). */
    private void readRecipe(String recipe) {
        host.tap("shortcutRecipes");
        // Premium is set only after the category is picked and before the recipe is picked.
        until(() -> picks("Drinks"));
        FD.prefs().set("premium", true);
        until(() -> picks(recipe));
        // Events from navigating are dropped here so later checks only see what the reading
        // produces.
        host.drain();
        host.tap("recipeVoiceReading");
    }

    /** Picks the item once the screen shows it. */
    private boolean picks(String text) {
        try {
            host.pick(text);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Test
    public void readsARecipeStepByStep() {
        start(0);

        readRecipe("Mint lemonade");
        assertTrue(hears("says: Recipe for Mint lemonade"));
        // Reading starts without leaving the main screen.
        assertTrue(host.activity() instanceof MainActivity);
        say("start");
        assertTrue(hears("Squeeze the lemons"));
        say("next");
        assertTrue(hears("Stir the juice and sugar into the water"));
        say("repeat");
        assertTrue(hears("Stir the juice and sugar into the water"));
        say("previous");
        assertTrue(hears("Squeeze the lemons"));
        say("ingredients");
        assertTrue(hears("a handful of mint"));
        say("end");
        assertTrue(hears("says: I stopped reading the recipe"));
        say("next");
        // After "end" the phrase "next" produces no spoken event at all.
        assertFalse(String.join("\n", host.events).contains("says:"));
    }

    @Test
    public void readsAllAndKeepsToTheStepsInPolish() {
        start(1);
        readRecipe("Mango lassi");

        say("czytaj wszystko");
        assertTrue(hears("Peel and dice the mango") && hears("Blend with yoghurt"));
        say("rozpocznij");
        assertTrue(hears("Peel and dice the mango"));
        say("dalej");
        // After this step the recipe has no more steps, yet the later "wstecz" still reads "Blend
        // with yoghurt", so stepping past the end keeps the position on that step.
        assertTrue(hears("To był ostatni krok"));
        say("dalej proszę");
        assertTrue(hears("Nie ma więcej kroków"));
        say("wstecz");
        assertTrue(hears("Blend with yoghurt"));
        say("koniec");
        assertTrue(hears("says: Kończę czytanie przepisu"));
    }
}
