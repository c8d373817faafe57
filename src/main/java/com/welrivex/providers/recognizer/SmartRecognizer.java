/*
 * Turns spoken phrases into smart-light actions: switching lamps, a device or one element on or
 * off, stepping all lamps' brightness, and activating a room's scene. recognize tries on, off,
 * brighter, darker and scene handlers in that order and stops at the first that takes the phrase.
 * Each PHAPI callback bumps the shared success and fail counters, and a result is spoken only once
 * their sum reaches the batch size. In test mode no PHAPI call is made and a short token is spoken
 * instead.
 */
package com.welrivex.providers.recognizer;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.welrivex.R;
import com.welrivex.api.JsonResponse;
import com.welrivex.api.PHAPI;
import com.welrivex.helpers.CommandUtils;
import com.welrivex.models.SmartDevice;
import com.welrivex.models.SmartElement;
import com.welrivex.models.SmartRoom;
import com.welrivex.models.SmartScene;
import com.welrivex.providers.ContextProvider;
import com.welrivex.providers.VisionResponse;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;
import dagger.hilt.android.qualifiers.ApplicationContext;

@Singleton
public class SmartRecognizer extends BaseRecognizer {

    private static final String TAG = "SmartRecognizer";

    /**
     * Per-batch callback tallies, reset before each batch of PHAPI calls and read by checkStatus
     * and checkBrightnessStatus.
     */
    private int success = 0;
    private int fail = 0;

    @Inject
    public SmartRecognizer(@ApplicationContext Context context,
                           VisionResponse visionResponse) {
        super(context, visionResponse);
    }

    @Override
    public boolean recognize(String query) {
        // All later substring and split matching works on this lower-cased text; on triggers are
        // checked before off triggers.
        query = query.toLowerCase();

        // on/off handler
        String onTriggerSentence = findSentence(context.getResources().getStringArray(R.array.turnOnTriggers), query);
        if (onTriggerSentence != null) {
            Log.i(TAG, "on trigger found");
            return changeState(query, onTriggerSentence, true);
        }
        String offTriggerSentence = findSentence(context.getResources().getStringArray(R.array.turnOffTriggers), query);
        if (offTriggerSentence != null) {
            Log.i(TAG, "off trigger found");
            return changeState(query, offTriggerSentence, false);
        }

        // brightness handler
        String upSentence = findSentence(context.getResources().getStringArray(R.array.lightUpTriggers), query);
        if (upSentence != null) {
            Log.i(TAG, "up trigger found");
            // Each brighter or darker phrase moves every lamp by a fixed 20, passed to PHAPI as a
            // percent.
            return changeBrightness(+20);
        }

        String downSentence = findSentence(context.getResources().getStringArray(R.array.lightDownTriggers), query);
        if (downSentence != null) {
            Log.i(TAG, "down trigger found");
            return changeBrightness(-20);
        }

        // scene
        if (handleScenes(query)) {
            return true;
        }

        Log.i(TAG, "trigger not found");

        return false;
    }

    private boolean handleScenes(String query) {
        boolean matched = false;

        // The trigger is stripped from the query and from each name the same way, so substring
        // checks compare like with like.
        String clearQuery = CommandUtils.clearCommandTrigger(query);

        SmartRoom usedRoom = null;
        // The first room whose cleaned name occurs anywhere in the query wins, so list order
        // decides between overlapping names.
        for (SmartRoom room : SmartRoom.all()) {
            Log.i(TAG, clearQuery + " [room] => " + CommandUtils.clearCommandTrigger(room.getName()));
            if (clearQuery.contains(CommandUtils.clearCommandTrigger(room.getName()))) {
                usedRoom = room;
                break;
            }
        }

        Log.i(TAG, clearQuery + " [room] => " + usedRoom);
        if (usedRoom == null) return false;

        // Only the matched room's scenes are searched; the first whose cleaned name occurs in the
        // query is announced and activated.
        for (SmartScene scene : SmartScene.allForRoom(usedRoom.getId())) {
            Log.i(TAG, clearQuery + " [scene] => " + CommandUtils.clearCommandTrigger(scene.getName()));
            if (clearQuery.contains(CommandUtils.clearCommandTrigger(scene.getName()))) {
                matched = true;
                visionResponse.onVisionResponse(context.getString(R.string.response_smart_scene_on, scene.getName(), usedRoom.getName()));
                scene.activate();
                break;
            }
        }
        return matched;
    }

    private boolean changeState(String query, String sentence, boolean turnOn) {

        // String.split treats the trigger as a regular expression and drops trailing empty pieces.
        // If the trigger found is 'turn on': 'turn on' gives zero pieces (all lamps), 'turn on
        // kitchen' gives ['', ' kitchen'] so split[1] names the target, and 'kitchen turn on'
        // gives one piece and returns false.
        String[] split = query.split(sentence);

        Log.i(TAG, "split size = " + split.length);

        if (split.length == 0) {
            return this.changeStateForAll(turnOn);
        } else if (split.length < 2) {
            return false;
        }

        // Light words are removed from the text after the trigger; two or more leftover characters
        // are taken as a name, otherwise a query holding a light word switches all lamps.
        String elementName = cleanTextByWordsForce(split[1], context.getResources().getStringArray(R.array.lightsWords)).trim();
        Log.i(TAG, "element text = " + elementName);

        if (elementName.length() >= 2) {
            return this.changeState(elementName, turnOn);
        } else if (findSentence(context.getResources().getStringArray(R.array.lightsWords), query) != null) {
            return this.changeStateForAll(turnOn);
        }

        return false;
    }

    /**
     * Devices are matched before elements, and a name matching neither still switches all lamps,
     * so this overload always returns true.
     */
    private boolean changeState(String elementName, boolean turnOn) {
        SmartDevice device = SmartDevice.find(elementName);
        if (device != null) {
            return this.changeStateForDevice(device, turnOn);
        }

        SmartElement element = SmartElement.find(elementName);
        if (element != null) {
            return this.changeStateForElement(element, turnOn);
        }

        return this.changeStateForAll(turnOn);
    }

    private boolean changeStateForAll(boolean turnOn) {
        List<SmartElement> bulbs = SmartElement.findLamps();

        if (testMode.isTest) {
            visionResponse.onVisionResponse("lights_" + (turnOn ? "on" : "off"));
            return true;
        }

        // With no lamps a no-bulbs reply is spoken and true is still returned.
        if (bulbs.size() == 0) {
            visionResponse.onVisionResponse(context.getString(R.string.response_no_bulbs));
            return true;
        }

        // The confirmation is spoken at once and the PHAPI calls run 1500 ms later on a Handler
        // bound to the calling thread's Looper, so this thread must have one.
        actionConfirmation(turnOn);
        new Handler().postDelayed(
                () -> callApiForChangeState(bulbs, turnOn), 1500);

        return true;
    }

    private boolean changeStateForDevice(SmartDevice device, boolean turnOn) {
        Log.i(TAG, "device found = " + device.getName());

        if (testMode.isTest) {
            visionResponse.onVisionResponse("lights_" + (turnOn ? "on" : "off"));
            return true;
        }

        actionConfirmation(turnOn);
        // The device's elements form one batch; an empty element list makes no call and so speaks
        // no result.
        new Handler().postDelayed(
                () -> callApiForChangeState(device.elements(), turnOn), 1500);

        return true;
    }

    private boolean changeStateForElement(SmartElement element, boolean turnOn) {
        Log.i(TAG, "element found = " + element.getName());

        if (testMode.isTest) {
            visionResponse.onVisionResponse("lights_" + (turnOn ? "on" : "off"));
            return true;
        }

        actionConfirmation(turnOn);
        new Handler().postDelayed(
                () -> callApiForChangeState(element, turnOn), 1500);

        return true;
    }

    /**
     * Counters are reset once for the whole list, and each call carries the list size as the count
     * checkStatus waits for.
     */
    private void callApiForChangeState(List<SmartElement> list, boolean turnOn) {
        success = 0;
        fail = 0;

        for (SmartElement element : list) {
            callApiForChangeState(element, turnOn, list.size());
        }
    }

    private void callApiForChangeState(SmartElement element, boolean turnOn) {
        success = 0;
        fail = 0;
        callApiForChangeState(element, turnOn, 1);
    }

    /**
     * On success the element's on state is saved locally before the tally; a failure leaves it
     * unchanged. Both paths end in checkStatus.
     */
    private void callApiForChangeState(SmartElement element, boolean turnOn, int returnTimes) {
        PHAPI.setState(element, turnOn, new JsonResponse() {
            @Override
            public void onSuccess(JSONObject json) {
                element.setTurnedOn(turnOn);
                element.save();
                SmartRecognizer.this.success++;
                checkStatus(turnOn, returnTimes);
            }

            @Override
            public void onFailure(JSONObject json) {
                SmartRecognizer.this.fail++;
                checkStatus(turnOn, returnTimes);
            }
        });
    }


    /**
     * Speaks once per batch, when tallies reach the batch size: with 3 calls, 3 successes give the
     * on or off reply, 3 failures the unreachable reply, 2 plus 1 the partly unreachable reply;
     * earlier callbacks speak nothing.
     */
    private void checkStatus(boolean turnOn, int returnTimes) {
        if (success == returnTimes) {
            if (turnOn) {
                visionResponse.onVisionResponse(context.getString(R.string.response_light_turned_on));
            } else {
                visionResponse.onVisionResponse(context.getString(R.string.response_light_turned_off));
            }
        } else if (fail == returnTimes) {
            visionResponse.onVisionResponse(context.getString(R.string.response_lights_not_reachable));
        } else if (success + fail == returnTimes) {
            visionResponse.onVisionResponse(context.getString(R.string.response_some_lights_not_reachable));
        }
    }

    private boolean changeBrightness(int by) {
        List<SmartElement> bulbs = SmartElement.findLamps();

        if (testMode.isTest) {
            visionResponse.onVisionResponse("lights_" + (by > 0 ? "up" : "down"));
            return true;
        }

        if (bulbs.size() == 0) {
            visionResponse.onVisionResponse(context.getString(R.string.response_no_bulbs));
            return true;
        }

        // Unlike state changes, brightness calls go out at once with no confirmation or delay, one
        // per lamp.
        success = 0;
        fail = 0;
        for (SmartElement bulb : bulbs) {
            callApiForChangeBrightness(bulb, by, bulbs.size());
        }

        return true;
    }

    private void callApiForChangeBrightness(SmartElement bulb, int by, int returnTimes) {
        PHAPI.modifyBrightnessByPercent(bulb, by, new JsonResponse() {
            @Override
            public void onSuccess(JSONObject json) {
                SmartRecognizer.this.success++;
                checkBrightnessStatus(by, returnTimes);
            }

            @Override
            public void onFailure(JSONObject json) {
                SmartRecognizer.this.fail++;
                checkBrightnessStatus(by, returnTimes);
            }
        });
    }

    /**
     * Same tally rules as checkStatus; on full success the sign of by picks the word, so 20 reads
     * as increased and -20 as decreased.
     */
    private void checkBrightnessStatus(int by, int returnTimes) {
        if (success == returnTimes) {
            visionResponse.onVisionResponse(context.getString(R.string.response_lights_brightness
                    , (by > 0 ? context.getString(R.string.lights_increased) : context.getString(R.string.lights_decreased))));
        } else if (fail == returnTimes) {
            visionResponse.onVisionResponse(context.getString(R.string.response_lights_not_reachable));
        } else if (success + fail == returnTimes) {
            visionResponse.onVisionResponse(context.getString(R.string.response_some_lights_not_reachable));
        }
    }

    private void actionConfirmation(boolean turnOn) {
        if (turnOn) {
            visionResponse.onVisionResponse(context.getString(R.string.lights_on_confirmation));
        } else {
            visionResponse.onVisionResponse(context.getString(R.string.lights_off_confirmation));
        }

        // Clears the shared ContextProvider text once a light action is confirmed.
        ContextProvider.currentText = null;
    }

}
