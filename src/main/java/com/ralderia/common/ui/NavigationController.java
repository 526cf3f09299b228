/*
 * Wraps the Navigation component's controller for the activity's nav host, so callers can set a
 * graph, move to destinations by id (with or without arguments) and pop back. Callers get it
 * through getInstance, which builds a new one whenever a different Activity object is passed.
 */
package com.ralderia.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.ralderia.common.R;

/**
 * Process-wide singleton: the NavController of the last Activity passed to getInstance; another
 * activity, such as one recreated after rotation, gets its own.
 */
public class NavigationController {

    private static NavigationController instance = null;
    private final Activity activity;
    private final NavController navController;

    private NavigationController(Activity activity) {
        this.activity = activity;
        // Looks up the host by view id inside the activity, so getInstance must be called after
        // the activity's layout holding nav_host_fragment has been set.
        navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
    }

    public static NavigationController getInstance(Activity activity){
        if(instance == null || instance.activity != activity){
            instance = new NavigationController(activity);
        }

        return instance;
    }

    public void setNavGraphId(int navGraphId){
        navController.setGraph(navGraphId);
    }

    public void go(int fragmentId){
        navController.navigate(fragmentId);
    }

    public void go(int fragmentId, Bundle args){
        Log.d("NAVCONTROLLER", String.format("Going into fragment %d", fragmentId));
        navController.navigate(fragmentId, args);
    }

    public void back(){
        navController.popBackStack();
    }
}
