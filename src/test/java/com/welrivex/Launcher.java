package com.welrivex;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (./run): starts the app in its host with the stand-in servers, then runs the
 * steps given as arguments, or one per line on standard input, printing what happens after each:
 * say:<phrase>, tap:<view id>, type:<view id>=<text>, pick:<text>, back, wait:<seconds>,
 * open:<Activity>, shot:<file.png>, song:<title>, link (presses the Hue bridge's link button).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTest {

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>(Arrays.asList(args));
        if (steps.isEmpty() && System.console() == null) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isBlank()) steps.add(line.trim());
            }
        }
        System.setProperty("vision.steps", String.join("\n", steps));
        Result result = new JUnitCore().run(Request.method(Launcher.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        host.start();
        print();
        for (String step : System.getProperty("vision.steps", "").split("\n")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            try {
                switch (step.contains(":") ? step.substring(0, step.indexOf(':')) : step) {
                    case "say": host.say(arg); break;
                    case "tap": host.tap(arg); break;
                    case "type": host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1)); break;
                    case "pick": host.pick(arg); break;
                    case "back": host.back(); break;
                    case "wait": host.pass(java.time.Duration.ofSeconds(Long.parseLong(arg))); break;
                    case "open": host.open(arg); break;
                    case "shot": host.shot(arg); break;
                    case "song": host.addSong(arg); break;
                    case "link": standin.Servers.bridge.pressLinkButton(); break;
                    default: System.out.println("  unknown step");
                }
            } catch (Exception e) {
                System.out.println("  failed: " + e);
            }
            print();
        }
    }

    private void print() {
        for (String line : host.drain()) {
            System.out.println("  " + line);
        }
    }
}
