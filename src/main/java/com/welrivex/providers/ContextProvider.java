/*
 * Routes speech results to a fixed chain of recognizers and replies through VisionResponse.
 * receiveText tries each candidate transcription with workWithText, which derives three lowercased
 * variants (plain, trigger name removed, name and low-priority words removed) and asks handlers in
 * order until one reports the text handled. A candidate that is empty, or matches nothing and
 * contains no trigger name, passes to the next one; if none is handled, the joined list goes to
 * API.analyze and NotRecognized is thrown. partialText handles interim results: it shows them in
 * the conversation, may trigger a smile, and a bare "stop" makes the next full result throw
 * VisionRuntimeListen. State carried between calls lives in the static currentText and lastCommand
 * and in partialFound, startCommand and currentUser.
 */
package com.welrivex.providers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reactiveandroid.query.Select;
import com.welrivex.R;
import com.welrivex.activities.MainActivity;
import com.welrivex.api.API;
import com.welrivex.exceptions.NotRecognized;
import com.welrivex.exceptions.VisionCommandNotFound;
import com.welrivex.exceptions.VisionFoundButDontArchive;
import com.welrivex.exceptions.VisionRuntimeListen;
import com.welrivex.exceptions.VisionWordNotFound;
import com.welrivex.helpers.CommandUtils;
import com.welrivex.models.AbsoluteCommand;
import com.welrivex.models.ConversationItem;
import com.welrivex.models.Definition;
import com.welrivex.models.MemoryCommand;
import com.welrivex.models.NameTrigger;
import com.welrivex.models.Recipe;
import com.welrivex.models.SilenceCommand;
import com.welrivex.models.User;
import com.welrivex.models.UserInfo;
import com.welrivex.providers.recognizer.CalculatorRecognizer;
import com.welrivex.providers.recognizer.CalendarRecognizer;
import com.welrivex.providers.recognizer.ClearDisplayRecognizer;
import com.welrivex.providers.recognizer.ClockRecognizer;
import com.welrivex.providers.recognizer.DefinitionRecognizer;
import com.welrivex.providers.recognizer.GoogleRecognizer;
import com.welrivex.providers.recognizer.HelpRecognizer;
import com.welrivex.providers.recognizer.MusicRecognizer;
import com.welrivex.providers.recognizer.RecipeRecognizer;
import com.welrivex.providers.recognizer.ShopListRecognizer;
import com.welrivex.providers.recognizer.SilenceRecognizer;
import com.welrivex.providers.recognizer.SmartRecognizer;
import com.welrivex.providers.recognizer.SpotifyRecognizer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class ContextProvider {

    private static final String TAG = "ContextProvider";
    private final String[] startCommands;
    private final String[] commands;
    private final Context mContext;
    /**
     * Last text taken in: partialText sets it to each new partial, or "" on an empty one, and
     * workWithText sets it to each full candidate; partialText compares against it to drop a
     * partial identical to the previous one.
     */
    public static String currentText;
    /**
     * Holds "help" only between a help reply and the next utterance; workWithText always clears
     * it, so a confirmation is accepted just once, and receiveText gives it to each candidate of
     * that utterance.
     */
    public static String lastCommand = "";

    /**
     * Set when a partial result reduces to "stop"; the next workWithText consumes it, resets it
     * and throws VisionRuntimeListen, so the full result of that utterance is not processed.
     */
    private boolean partialFound = false;

    /**
     * Lowercased trigger name last found by canHandleText or clearName; it persists between calls
     * and is not reset when a later text contains no trigger.
     */
    private String startCommand;
    private final VisionResponse visionResponse;
    private AfterWiki afterWiki;
    /**
     * Set only from findUser, after the smart, shopping, music and Spotify recognizers decline the
     * text; findMemoryCommandByFullMatch stores new facts against it, and it stays until another
     * user is found.
     */
    User currentUser;

    /**
     * Facts saved while currentUser was null are appended here; nothing in this class reads or
     * clears the list.
     */
    List<UserInfo> unknownUserInfo = new ArrayList<>();
    public boolean isTest;

    public ScreenProvider screenProvider;
    private ShopListRecognizer shopListRecognizer;
    private MusicRecognizer musicRecognizer;
    private SmartRecognizer smartRecognizer;
    private RecipeRecognizer recipeRecognizer;
    private ClockRecognizer clockRecognizer;
    private CalendarRecognizer calendarRecognizer;
    private CalculatorRecognizer calculatorRecognizer;
    private HelpRecognizer helperRecognizer;
    private ClearDisplayRecognizer clearDisplayRecognizer;
    private DefinitionRecognizer definitionRecognizer;
    private GoogleRecognizer googleRecognizer;
    private SpotifyRecognizer spotifyRecognizer;

    /**
     * The resource arrays are read once here; the recognizers are kept as given and consulted by
     * workWithText.
     */
    @Inject
    public ContextProvider(@ApplicationContext Context context, ScreenProvider screenProvider, ShopListRecognizer shopListRecognizer, MusicRecognizer musicRecognizer, SmartRecognizer smartRecognizer, RecipeRecognizer recipeRecognizer, ClockRecognizer clockRecognizer, CalendarRecognizer calendarRecognizer, CalculatorRecognizer calculatorRecognizer, HelpRecognizer helperRecognizer, ClearDisplayRecognizer clearDisplayRecognizer, DefinitionRecognizer definitionRecognizer, GoogleRecognizer googleRecognizer, SpotifyRecognizer spotifyRecognizer, VisionResponse visionResponse, AfterWiki afterWiki) {
        this.visionResponse = visionResponse;
        this.afterWiki = afterWiki;
        isTest = false;
        this.mContext = context;
        this.startCommands = context.getResources().getStringArray(R.array.startCommands);
        this.commands = context.getResources().getStringArray(R.array.commands);

        this.screenProvider = screenProvider;
        this.shopListRecognizer = shopListRecognizer;
        this.musicRecognizer = musicRecognizer;
        this.smartRecognizer = smartRecognizer;
        this.recipeRecognizer = recipeRecognizer;
        this.clockRecognizer = clockRecognizer;
        this.calendarRecognizer = calendarRecognizer;
        this.calculatorRecognizer = calculatorRecognizer;
        this.helperRecognizer = helperRecognizer;
        this.clearDisplayRecognizer = clearDisplayRecognizer;
        this.definitionRecognizer = definitionRecognizer;
        this.googleRecognizer = googleRecognizer;
        this.spotifyRecognizer = spotifyRecognizer;

    }

    /**
     * Candidates are tried in list order, and the first that does not throw VisionWordNotFound
     * ends the call. VisionCommandNotFound, VisionRuntimeListen and VisionFoundButDontArchive from
     * any candidate propagate at once, and the remaining candidates are not tried.
     */
    public void receiveText(List<String> texts) throws NotRecognized, VisionCommandNotFound, VisionRuntimeListen, VisionFoundButDontArchive {
        Log.i(TAG, "" + texts);
        // workWithText clears lastCommand, so its value is saved here and restored before each
        // candidate; otherwise only the first candidate could be taken as a help confirmation.
        String pendingCommand = lastCommand;
        for (String text: texts) {
            try {
                lastCommand = pendingCommand;
                workWithText(text);
                return;
            } catch (VisionWordNotFound e) {

            }
        }

        // Reached when the list is empty or every candidate was unmatched and had no trigger name;
        // the candidates are joined for analysis, e.g. ["turn on", "turn of"] becomes "turn
        // on;turn of".
        String result = TextUtils.join(";", texts);
        API.analyze(result, null, API.emptyResponse);

        throw new NotRecognized();
    }

    public void partialText(String text) {
        // An empty partial resets currentText, so the next non-empty partial is never dropped as a
        // repeat.
        if (text.length() == 0) {
            currentText = "";
            return;
        }
        if (currentText != null && currentText.equals(text)) return;

        Log.i(TAG, "partial " + text);

        if (MainActivity.self != null) {
            // Index 1 marks a partial that contains the current trigger name and -1 one that does
            // not; this match uses the raw text, so it is case-sensitive, unlike the other name
            // checks.
            int triggerNameIndex = text.contains(NameTrigger.get().getName()) ? 1 : -1;
            ConversationItem conversationItem = new ConversationItem(text, triggerNameIndex, true);
            MainActivity.conversationAdapter.addMessage(conversationItem);
            MainActivity.self.scrollConversation();
        }

        String clearedText = clearText(text.toLowerCase());
        // Only a partial whose cleaned form is exactly "stop" ends speech, e.g. "robo stop" with
        // trigger "Robo"; "stop music" does not match.
        if (clearedText.equals("stop")) {
            partialFound = true;
            if (MainActivity.self != null) {
                MainActivity.self.endSpeak();
            }
            return;
        }
        smileRecognize(clearedText);

        currentText = text;

        // Here the result is only logged, but canHandleText also updates startCommand as a side
        // effect.
        if (!canHandleText(text.toLowerCase())) {
            Log.i(TAG, "text without enzo");
        }

    }

    /**
     * Runs the cheap guards first, then asks handlers in a fixed priority order and returns on the
     * first that reports the text handled. Each handler gets a chosen text variant, so moving a
     * call or changing its variant changes which handler wins.
     */
    private void workWithText(String text) throws VisionWordNotFound, VisionCommandNotFound, VisionRuntimeListen, VisionFoundButDontArchive {
        if (partialFound) {
            partialFound = false;
            throw new VisionRuntimeListen();
        }

        // Candidates longer than 70 characters throw the same exception as a pending stop, so
        // receiveText does not try the remaining candidates either.
        if (text.length() > 70) {
            throw new VisionRuntimeListen();
        }

        currentText = text;
        String plainText = text.toLowerCase();
        String clearedText = clearText(plainText);
        String textWithoutName = clearName(plainText);

        // These counts query the database for every candidate and are used only for logging.
        Log.i("commands", "" + Select.from(Definition.class).count());
        Log.i("absolute", "" + Select.from(AbsoluteCommand.class).count());
        Log.i("silence", "" + Select.from(SilenceCommand.class).count());

        Log.i("preparedTexts", "\nplainText: " + plainText + "\nclearedText: " + clearedText + "\ntextWithoutName: " + textWithoutName);


        Log.i(TAG, "STEP -3");
        // The confirmation check must run before lastCommand is cleared on the next line; a
        // confirmed help reply ends handling of this candidate.
        if (lastCommand.equals("help")) {
            if (helperRecognizer.recognizeConfirm(plainText)) {
                lastCommand = "";
                return;
            }
        }
        lastCommand = "";

        Log.i(TAG, "STEP -2");
        // An empty candidate is reported as not found, so receiveText moves on to the next
        // candidate.
        if (text.length() == 0) {
            throw new VisionWordNotFound();
        }

        Log.i(TAG, "STEP -1");
        if (SilenceRecognizer.recognize(textWithoutName)) return;

        Log.i(TAG, "STEP 0");
        // An utterance that is only a trigger name gets the how-can-help reply and reaches no
        // recognizer.
        if (nameCall(text)) {
            visionResponse.onVisionResponse(mContext.getString(R.string.how_can_help_you));
            return;
        }

        Log.i(TAG, "STEP 1");
        // The recipe recognizer is asked twice: first with the fully cleaned text before
        // screenProvider.unlock is called, then after it with only the name removed.
        if (this.recipeRecognizer.recognize(clearedText)) return;

        Log.i(TAG, "STEP 2");
        screenProvider.unlock();

        if (this.recipeRecognizer.recognize(textWithoutName)) return;

        Log.i(TAG, "STEP 3");
        if (this.clearDisplayRecognizer.recognize(textWithoutName)) return;

        Log.i(TAG, "STEP 4");
        // A single cleaned word containing a smile trigger gets an empty reply and no further
        // handling.
        if (isJustSmile(clearedText)) {
            visionResponse.onVisionResponse("");
            return;
        }

        // A bare "help" shows the help dialog only while MainActivity is alive; otherwise the text
        // falls through to helperRecognizer.
        if (clearedText.equals("help") && MainActivity.self != null) {
            MainActivity.self.showHelpAlert();
            visionResponse.onVisionResponse(mContext.getString(R.string.response_list_of_commands));
            return;
        }

        if (this.helperRecognizer.recognize(textWithoutName)) return;
        if (this.calculatorRecognizer.recognize(textWithoutName)) return;

        // The user is looked up before the smart, shopping, music and Spotify recognizers but
        // adopted only after they decline, so a text they handle leaves currentUser unchanged.
        User foundUser = findUser(plainText);

        if (smartRecognizer.recognize(plainText)) return;

        if (smartRecognizer.recognize(clearedText)) return;

        if (shopListRecognizer.recognize(clearedText)) return;

        if (musicRecognizer.recognize(clearedText)) return;

        if (spotifyRecognizer.recognize(clearedText)) return;

        if (foundUser != null) {
            currentUser = foundUser;
        }

        // The question form runs first, so a text containing a command word is read as a lookup
        // before it can be stored as a new fact.
        if (findMemoryCommandByQuestion(clearedText)) return;
        if (findMemoryCommandByFullMatch(clearedText)) return;

        if (definitionRecognizer.recognize(textWithoutName)) return;

        if (clockRecognizer.recognize(textWithoutName)) return;
        if (calendarRecognizer.recognize(textWithoutName)) return;

        if (googleRecognizer.recognize(textWithoutName)) return;

        // afterWiki.recognize takes no arguments and works from the texts set here, so these
        // setters must run before it.
        afterWiki.setAfterWikiText(textWithoutName);
        afterWiki.setAfterWikiClearedText(clearedText);

        if (definitionRecognizer.wikiRecognize(textWithoutName)) return;
        if (afterWiki.recognize()) return;

        // If nothing handled the text and it contains a trigger name, the command is reported
        // unknown and receiveText stops. Without a name, VisionWordNotFound lets receiveText try
        // the next candidate.
        if (canHandleText(plainText)) {
            throw new VisionCommandNotFound();
        } else {
            Log.i(TAG, "text without enzo");
            throw new VisionWordNotFound();
        }
    }

    /**
     * True when the candidate, after CommandUtils.clearCommandTrigger, equals a trigger name
     * treated the same way, i.e. the utterance is just the name; with no stored triggers the
     * result is false.
     */
    private boolean nameCall(String text) {
        List<NameTrigger> nameTriggers = NameTrigger.getAll();
        for (NameTrigger nameTrigger: nameTriggers) {
            String triggerName = CommandUtils.clearCommandTrigger(nameTrigger.getName());
            String command = CommandUtils.clearCommandTrigger(text);
            if (triggerName.equals(command)) {
                return true;
            }
        }
        return false;
    }

    public void stopMusic() {
        musicRecognizer.stopMusic();
    }

    public void setupRecipe(Recipe recipe) {
        recipeRecognizer.setup(recipe);
    }


    public void reloadMusicRecognizer() {
        musicRecognizer.reload();
    }

    public void playMusic() {
        musicRecognizer.play();
    }

    /**
     * Runs only while MainActivity.face exists and smiles at most once, on the first trigger
     * contained anywhere in the text.
     */
    private void smileRecognize(String text) {
        if (MainActivity.face != null) {
            for (String trigger: mContext.getResources().getStringArray(R.array.smileTrigger)) {
                if (text.contains(trigger)) {
                    Log.i("smile", "from trigger");
                    MainActivity.face.smile();
                    break;
                }
            }
        }
    }

    /**
     * Any text with a space is rejected, so only a one-word cleaned text qualifies, and the
     * trigger may be any substring of that word.
     */
    private boolean isJustSmile(String text) {
        if (text.contains(" ")) {
            return false;
        }
        for (String trigger: mContext.getResources().getStringArray(R.array.smileTrigger)) {
            if (text.contains(trigger)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each userNames entry is a ";"-separated list of names; the first name contained anywhere in
     * the text wins, so a name inside a longer word also matches.
     */
    private User findUser(String text) {
        for (String commandWords: mContext.getResources().getStringArray(R.array.userNames)) {
            String[] commandWordsList = commandWords.split(";");

            for (String command: commandWordsList) {

                if (text.contains(command)) {
                    User user = User.findByName(command);
                    // An unknown name still yields a User built from that name, so the result is
                    // null only when no listed name occurs.
                    return user == null ? new User(command) : user;
                }
            }
        }
        return null;
    }

    /**
     * Returns true whenever a memory command is found for the key, even when no value is stored
     * and the reply says so; that ends handling of the text.
     */
    private boolean findMemoryCommandByQuestion(String text) {

        String usedCommandWord = null;
        for (String commandWords: mContext.getResources().getStringArray(R.array.commandsWords)) {
            if (text.contains(commandWords)) {
                usedCommandWord = commandWords;
                break;
            }
        }

        if (usedCommandWord == null) return false;

        // Every occurrence of the first matching command word is removed, e.g. command word "what
        // is" turns "what is my car" into the key "my car".
        String memoryKey = text.replace(usedCommandWord, "").trim();
        MemoryCommand memoryCommand = MemoryCommand.findIn(memoryKey);

        Log.i("memory1", "start " + memoryKey);

        if (memoryCommand == null) return false;
        Log.i("memory1", "find: " + memoryCommand.getKey());
        UserInfo info = UserInfo.findByCommand(memoryCommand);

        if (info == null) {
            visionResponse.onVisionResponse(mContext.getString(R.string.response_memory_dont_know, memoryCommand.getKey()));
            return true;
        }

        Log.i("memory1", "info: " + info.getCommand() + " : " + info.getValue());
        visionResponse.onVisionResponse(mContext.getString(R.string.response_memory_is, info.getValue(), mContext.getString(R.string.response_memory_your), memoryCommand.getKey()));

        return true;
    }

    /**
     * Unlike the question form, this uses the whole cleaned text as the key; a null from
     * retriveValue returns false, so later recognizers still get the text.
     */
    private boolean findMemoryCommandByFullMatch(String text) {
        MemoryCommand memoryCommand = MemoryCommand.findIn(text.trim());
        Log.i("memory", "start " + text.trim());
        if (memoryCommand == null) return false;
        Log.i("memory", "find: " + memoryCommand.getKey());

        String value = memoryCommand.retriveValue(mContext, text);
        if (value == null) return false;

        // The fact is saved even while currentUser is null; the reply then uses the
        // response_memory_your string in place of a user name.
        UserInfo info = new UserInfo(currentUser, memoryCommand, value);
        info.save();
        if (currentUser == null) {
            unknownUserInfo.add(info);
        }
        visionResponse.onVisionResponse("OK, " + mContext.getString(R.string.response_memory_is, value, currentUser == null ? mContext.getString(R.string.response_memory_your) : currentUser.getName(), memoryCommand.getKey()));
        return true;
    }


    /**
     * Besides answering, this records the matched name in startCommand, which clearName falls back
     * on later.
     */
    private boolean canHandleText(String plainText) {
        List<NameTrigger> triggers = NameTrigger.getAll();
        for (int i = 0; i< triggers.size(); i++) {
            // Empty names are skipped, since every string contains the empty string and would
            // always match.
            if (triggers.get(i).getName().length() == 0) continue;
            if (plainText.contains(triggers.get(i).getName().toLowerCase())) {
                startCommand = triggers.get(i).getName().toLowerCase();
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every occurrence of the first trigger name found and trims the rest, e.g. with
     * trigger "Robo", "robo play music" becomes "play music".
     */
    private String clearName(String text) {
        List<NameTrigger> triggers = NameTrigger.getAll();
        for (int i = 0; i< triggers.size(); i++) {
            if (triggers.get(i).getName().length() == 0) continue;
            if (text.contains(triggers.get(i).getName().toLowerCase())) {
                startCommand = triggers.get(i).getName().toLowerCase();
                break;
            }
        }

        // When no trigger occurs in this text, startCommand still holds the name found by an
        // earlier call, and that name is what gets removed; if no name was ever found, the text is
        // only trimmed.
        if (startCommand != null) {
            return text.replace(startCommand.toLowerCase(), "").trim();
        } else {
            return text.trim();
        }
    }

    /**
     * Callers pass lowercased text: trigger names are stripped first, then the lowPriorityTexts
     * entries, and the result is trimmed.
     */
    private String clearText(String text) {
        return CommandUtils.clearLowPriorityWords(clearName(text), mContext.getResources().getStringArray(R.array.lowPriorityTexts)).trim();
    }
}
