package com.bellabex.manhairstylephotoeditor.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bellabex.manhairstylephotoeditor.R;

/**
 * An activity despite its name, like SettingsFragment. It shows the app's privacy policy.
 */
public class PrivacyPolicyFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        setTitle(R.string.privacy_policy);
    }
}
