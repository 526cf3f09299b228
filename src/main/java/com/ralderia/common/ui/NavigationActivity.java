package com.ralderia.common.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralderia.common.R;

/**
 * Activity whose whole content is the navigation host; subclasses give it their graph.
 */
public class NavigationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds the navigation host that shows the graph given to
        // setNavigationGraphId.
        setContentView(R.layout.activity_navigation);
    }

    public void setNavigationGraphId(int navGraphId) {
        NavigationController.getInstance(this).setNavGraphId(navGraphId);
    }
}
