/*
 * Holds one active recipe and walks through it by voice. A recipe is loaded either through setup
 * or by a "recipe for" request. A start phrase then reads the current step, and later phrases move
 * forward, repeat, go back, read the ingredients or all steps, or end the session. State lives in
 * currentRecipe and isStarted plus the recipe's own step counter: start needs isStarted false,
 * while next, repeat and back need it true. Phrases are matched against fixed Polish and English
 * keywords, and each reply except the stop message is preceded by beforeSpeak.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;

import com.welrivex.R;
import com.welrivex.adapters.ConversationAdapter;
import com.welrivex.models.Recipe;
import com.welrivex.providers.VisionResponse;
import com.welrivex.services.CoreService;
import com.welrivex.speech.Speaker;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class RecipeRecognizer extends BaseRecognizer {
    private static final String TAG = RecipeRecognizer.class.getSimpleName();
    /**
     * Null when no recipe is active; every handler except findByRecipe returns false while it is
     * null.
     */
    private Recipe currentRecipe;
    /**
     * False after a recipe is loaded and true once the start phrase has been handled. It decides
     * whether start or next, repeat and back can apply.
     */
    private boolean isStarted;

    @Inject
    public RecipeRecognizer(@ApplicationContext Context context, VisionResponse parent) {
        super(context, parent);
    }

    /**
     * Switches the speaker to English and sets ConversationAdapter.isRecipe before a recipe reply
     * is sent.
     */
    private void beforeSpeak() {
        CoreService.on(Speaker.class, speaker -> speaker.setupLanguage(Speaker.VoiceLang.EN));
        ConversationAdapter.isRecipe = true;
    }

    /**
     * Loads a recipe from outside, resets it to the not-started state and forces listening to
     * stop, then announces the name, description and ingredients.
     */
    public void setup(Recipe recipe) {
        currentRecipe = recipe;
        isStarted = false;
        beforeSpeak();
        CoreService.stopListenForce();
        visionResponse.onVisionResponse(context.getString(R.string.recipe_for, recipe.getName(), recipe.getDescription(), recipe.getIngredients()));
    }

    @Override
    public boolean recognize(String text) {
        // Handlers are tried in this order, and the first one that returns true ends the search.
        // If a text holds keywords of several handlers, the earlier handler wins.
        if (startRecipe(text))
            return true;

        if (continueRecipe(text))
            return true;

        if (repeatRecipe(text))
            return true;

        if (prevRecipe(text))
            return true;

        if (readIngredients(text))
            return true;

        if (findByRecipe(text))
            return true;

        if (readAllSteps(text))
            return true;

        if (stopRecipe(text))
            return true;

        return false;
    }

    private boolean findByRecipe(String text) {
        if (!contains(text, "przepis na", "recipe for"))
            return false;

        // The query is what remains after the trigger phrase is removed. If Recipe.find returns
        // null, the text stays unhandled and the current recipe is kept.
        String query = cleanTextByWordsForce(text, "przepis na", "recipe for").trim();
        Recipe recipe = Recipe.find(query);

        if (recipe == null)
            return false;

        currentRecipe = recipe;
        isStarted = false;
        beforeSpeak();
        visionResponse.onVisionResponse(context.getString(R.string.recipe_for, recipe.getName(), recipe.getDescription(), recipe.getIngredients()));
        return true;
    }

    private boolean startRecipe(String text) {
        // Start applies only to a loaded recipe that has not been started yet.
        if (currentRecipe == null || isStarted)
            return false;

        if (!contains(text, "start", "rozpocznij"))
            return false;

        String message = currentRecipe.getStep();
        // step is zero-based but shown one-based: at step 0 the template gets "1. " followed by
        // the step text.
        String response = context.getString(R.string.recipes_next, String.format("%s. %s", (currentRecipe.step + 1), message));
        beforeSpeak();
        visionResponse.onVisionResponse(message == null ? context.getString(R.string.recipe_stop_actions) : response);
        // isStarted turns true even when the step is null and the stop prompt is given instead.
        isStarted = true;
        return true;
    }

    private boolean continueRecipe(String text) {
        if (currentRecipe == null || !isStarted)
            return false;

        if (!contains(text, "dalej", "next"))
            return false;

        // The counter grows with no upper bound here; when the step read is null, the stop prompt
        // is given.
        currentRecipe.step++;

        String message = currentRecipe.getStep();
        String response = context.getString(R.string.recipes_next, String.format("%s. %s", (currentRecipe.step + 1), message));

        // On the last step the end template replaces the next template and carries the same
        // numbered text.
        if (currentRecipe.isStepEnd()) {
            response = context.getString(R.string.recipes_end, String.format("%s. %s", (currentRecipe.step + 1), message));
        }

        beforeSpeak();
        visionResponse.onVisionResponse(message == null ? context.getString(R.string.recipe_stop_actions) : response);
        return true;
    }

    private boolean repeatRecipe(String text) {
        if (currentRecipe == null || !isStarted)
            return false;

        if (!contains(text, "powtórz", "repeat"))
            return false;

        // Reads the current step again without moving the counter.
        String message = currentRecipe.getStep();
        String response = context.getString(R.string.recipes_next, String.format("%s. %s", (currentRecipe.step + 1), message));

        if (currentRecipe.isStepEnd()) {
            response = context.getString(R.string.recipes_end, String.format("%s. %s", (currentRecipe.step + 1), message));
        }

        beforeSpeak();
        visionResponse.onVisionResponse(message == null ? context.getString(R.string.recipe_stop_actions) : response);
        return true;
    }

    private boolean prevRecipe(String text) {
        if (currentRecipe == null || !isStarted)
            return false;

        if (!contains(text, "wstecz", "poprzedni", "cofnij", "previous", "back", "last"))
            return false;

        // Going back stops at step 0, so a back command on the first step reads it again.
        if (currentRecipe.step > 0) {
            currentRecipe.step--;
        }

        // Unlike next and repeat, this reply is only the numbered step, with no next or end
        // template.
        String message = currentRecipe.getStep();

        beforeSpeak();
        // As in the other readers, a null step past the end gives the stop prompt.
        visionResponse.onVisionResponse(message == null ? context.getString(R.string.recipe_stop_actions) : String.format("%s. %s", (currentRecipe.step + 1), message));
        return true;
    }

    private boolean readAllSteps(String text) {
        if (currentRecipe == null)
            return false;

        if (!contains(text, "read all", "czytaj wszystko"))
            return false;

        beforeSpeak();
        // Reads the whole content in one reply and leaves the step counter unchanged.
        visionResponse.onVisionResponse(currentRecipe.getContentForRead());
        return true;
    }

    private boolean readIngredients(String text) {
        if (currentRecipe == null)
            return false;

        if (!contains(text, "ingredients", "składniki", "products", "produkty"))
            return false;

        beforeSpeak();
        // Ingredients can be read both before and after start, because only a loaded recipe is
        // required.
        visionResponse.onVisionResponse(currentRecipe.getIngredients());
        return true;
    }

    private boolean stopRecipe(String text) {
        if (currentRecipe == null)
            return false;

        if (!contains(text, "end", "finish", "koniec", "zakończ"))
            return false;

        // isStarted is left as it is; it is reset when the next recipe is loaded.
        currentRecipe = null;
        visionResponse.onVisionResponse(context.getString(R.string.recipe_stop));
        return true;
    }

    /**
     * Ends the session from outside with the same reply as the voice command, and does nothing
     * when no recipe is active.
     */
    public void stopRecipe() {
        if (currentRecipe == null)
            return;

        currentRecipe = null;
        visionResponse.onVisionResponse(context.getString(R.string.recipe_stop));
    }
}
