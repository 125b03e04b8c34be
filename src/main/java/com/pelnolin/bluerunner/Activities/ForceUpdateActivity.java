package com.pelnolin.bluerunner.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pelnolin.bluerunner.R;

/**
 * Shown instead of the dashboard when the server asks for a newer app version. It only says so.
 */
public class ForceUpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
    }
}
