/*
 * Reads the saved consent flag on every start. Without the flag, the launcher registers a finish
 * callback and starts the terms activity. With the flag, it simply stays open as the splash screen
 * and starts nothing.
 */
package com.example.carson_ho.webview_demo.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.example.carson_ho.webview_demo.Yssm;

/**
 * The launcher. Until the "yssm" flag is saved in "person" it opens the terms dialog (Yssm) and
 * waits beneath it; once consent is given it is the splash screen.
 */
public class SplashActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences person = getSharedPreferences("person", MODE_PRIVATE);
        if (!person.getBoolean("yssm", false)) {
            // The callback goes into a static field before the terms activity starts, so it must
            // be set first; finish() runs only when that callback is invoked.
            Yssm.authCallback = new Yssm.authCallback() {
                @Override
                public void callback(boolean result) {
                    // Yssm opens a new SplashActivity; this waiting launcher leaves the back stack.
                    finish();
                }
            };
            startActivity(new Intent(this, Yssm.class));
        }
    }
}
