/* Stand-in for Firebase Analytics: com.google.firebase.analytics.FirebaseAnalytics (not served here).
   It sends nothing anywhere: logEvent() records each event (name and a copy of its parameters) in
   the static list events, in order, so tests can read what the app logged. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** Stand-in only: one logged event. */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    /** Stand-in only: the events logged so far, oldest first. */
    public static final List<Event> events = new ArrayList<>();

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(new Event(name, params == null ? null : new Bundle(params)));
        }
    }
}
