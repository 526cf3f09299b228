package net.bridetra.levada.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Wraps Firebase Analytics so each event carries an EventIds value in ITEM_ID, letting events be
 * grouped by kind.
 */
public class AnalyticsHelper {

    public enum EventIds {
        /** For events that start the app*/
        START,
        /** For events that list a new screen*/
        SCREEN,
        /** For successful scan event */
        SCAN,
        ERROR
    }

    FirebaseAnalytics firebaseAnalytics;

    public AnalyticsHelper(Context context){
        // getInstance returns the shared Firebase Analytics object, so each new helper reuses it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Log an app open event
     */
    public void logAppOpen(){
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, EventIds.START.toString());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);
    }

    /**
     * Log a screen view event
     * @param screenName Screen name for the event
     */
    public void logScreenView(String screenName){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EventIds.SCREEN.toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    /**
     * Log a login event
     * @param orgId Organization code
     */
    public void logLoginOrganization(String orgId){
        Bundle bundle = new Bundle();
        // The login event is tagged SCAN, not a login id, so reports that filter on ITEM_ID see it
        // as a scan.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, EventIds.SCAN.toString());
        // The organization code goes into ITEM_NAME; a null code is sent as is.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, orgId);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bundle);
    }
}
