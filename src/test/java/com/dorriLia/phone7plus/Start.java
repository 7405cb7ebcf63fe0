package com.dorriLia.phone7plus;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: runs the app as its host would, under Robolectric, with the
 * stand-in server. The first argument names the activity to open (default: the Launcher), the
 * others are string extras as key=value.
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StringBuilder extras = new StringBuilder();
        for (int i = 1; i < args.length; i++) {
            extras.append(args[i]).append('\n');
        }
        System.setProperty("start.activity", args.length > 0 ? args[0] : Launcher.class.getName());
        System.setProperty("start.extras", extras.toString());
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
