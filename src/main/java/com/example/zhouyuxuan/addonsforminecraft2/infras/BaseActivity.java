package com.example.zhouyuxuan.addonsforminecraft2.infras;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.xutils.x;

/**
 * Sets the subclass's @ContentView and injects its @ViewInject fields and @Event methods with
 * xUtils before the subclass's own onCreate code runs.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses must call super.onCreate before using injected
        // views.
        x.view().inject(this);
    }

    public void jumpTo(Class<?> activityClass) {
        // Starts the class with no extras.
        startActivity(new Intent(this, activityClass));
    }
}
