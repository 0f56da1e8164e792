package com.jlibrary;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN for the ad/attribution library that AdManager bridges to. The library is not served
 * by any registry, so this keeps only the members AdManager calls: it starts for any activity and
 * records each event it is handed, in order, instead of sending it to an ad network.
 */
public class JLibrary {
    private static final List<String> events = new ArrayList<>();

    public static synchronized boolean InitEntry(Activity activity) {
        events.add("init");
        return activity != null;
    }

    public static synchronized void onEvent(String name, String... values) {
        events.add(values.length == 0 ? name : name + " " + Arrays.toString(values));
    }

    /** What the SDK has handed to the library so far. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }
}
