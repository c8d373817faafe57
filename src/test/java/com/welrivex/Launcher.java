package com.welrivex;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The start command (./run): starts the app in its host with the stand-in servers, then runs the
 * steps given as arguments, or one per line on standard input, printing what happens after each:
 * say:<phrase>, tap:<view id>, type:<view id>=<text>, pick:<text>, back, wait:<seconds> (alarms
 * that fall due fire), open:<Activity>, shot:<file.png>, song:<title>, link (presses the Hue
 * bridge's link button), scan:<text> (the barcode scanner app's answer), push:<JSON object> (a
 * Firebase message: title and body make its notification, the other fields its data) and
 * promotion:<price cut in percent> (the backend runs one for two days from now).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    /**
     * Steps come from the arguments or, when there are none and standard input is piped rather
     * than a console, from its non-blank lines, trimmed. At an interactive console with no
     * arguments, the app only starts and prints.
     */
    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>(Arrays.asList(args));
        if (steps.isEmpty() && System.console() == null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank()) steps.add(line.trim());
            }
        }
        // JUnit creates the test instance itself and run() takes no parameters, so the steps
        // travel in a system property. They are joined with the same newline that run() splits on.
        System.setProperty("vision.steps", String.join("\n", steps));
        Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 1 only when the test itself fails. A failing step is caught and
        // printed, so it alone never makes the status 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        host.start();
        print();
        for (String step : System.getProperty("vision.steps", "").split("\n")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            // Only the first colon splits the name from the argument, so push:{"a":"b"} keeps the
            // colons inside its JSON. A step with no colon gets an empty argument.
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            try {
                switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                    case "say": host.say(arg); break;
                    case "tap": host.tap(arg); break;
                    // The text may contain further '=' signs, because only the first one ends the
                    // view id. Without any '=', substring throws, and the step is printed as
                    // failed.
                    case "type": host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                    case "pick": host.pick(arg); break;
                    case "back": host.back(); break;
                    // Whole seconds only; a non-numeric argument throws and is printed as a failed
                    // step.
                    case "wait": host.pass(Duration.ofSeconds(Long.parseLong(arg))); break;
                    case "open": host.open(arg); break;
                    case "shot": host.shot(arg); break;
                    case "song": host.addSong(arg); break;
                    case "link": standin.Servers.bridge.pressLinkButton(); break;
                    case "scan": host.answer(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", arg)); break;
                    case "push": host.push(message(new JSONObject(arg))); break;
                    // Runs from now to exactly two days on. The price cut must be an integer, for
                    // example promotion:20.
                    case "promotion": standin.Servers.backend.setPromotion(new JSONObject().put("type", "promo")
                            .put("start_at", iso(0)).put("end_at", iso(Duration.ofDays(2).toMillis())).put("price_cut", Integer.parseInt(arg))); break;
                    default: System.out.println("  unknown step");
                }
            } catch (Exception e) {
                // Any step's exception is printed and the next step still runs.
                System.out.println("  failed: " + e);
            }
            print();
        }
    }

    /** A Firebase message of the object's fields: title and body make its notification, the rest its data. */
    private static RemoteMessage message(JSONObject push) {
        Map<String, String> data = new HashMap<>();
        for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // title and body go only into the notification. Every other value becomes text, for
            // example {"n":3} gives data n = "3".
            if (!key.equals("title") && !key.equals("body")) {
                data.put(key, String.valueOf(push.opt(key)));
            }
        }
        // There is no notification unless title or body is present; a missing one of the two stays
        // null.
        RemoteMessage.Notification notification = push.has("title") || push.has("body")
                ? new RemoteMessage.Notification(push.optString("title", null), push.optString("body", null)) : null;
        // The topic follows the premium state at the moment the push is sent.
        return new RemoteMessage("/topics/" + (Vision.isPremium() ? "premium" : "freemium"), data, notification);
    }

    private static String iso(long fromNowMillis) {
        // Local time with a numeric offset without a colon, such as +0200, as the backend's
        // promotion fields take it.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(new Date(System.currentTimeMillis() + fromNowMillis));
    }

    private void print() {
        for (String line : host.drain()) {
            System.out.println("  " + line);
        }
    }
}
