/*
 * Starts the splash screen with a launcher intent, runs the main looper for five seconds, then
 * starts whatever activity the splash requested and checks that it is the login screen.
 */
package com.garrivik.showcase;

import android.content.Intent;

import com.garrivik.showcase.Activity.LoginActivity;
import com.garrivik.showcase.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the launcher under Robolectric against the backend replacement.
 */
public class LaunchTest extends BackendTestCase {

    @Test
    public void splashHandsOverToLogin() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("Started " + splash.getClass().getSimpleName() + " against " + server.baseUrl());
        // Advances the main looper so any work the splash posted with a delay of up to five
        // seconds runs first; without it, getNextStartedActivity below could return null.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        LoginActivity login = start(LoginActivity.class, next);
        System.out.println("Reached " + login.getClass().getSimpleName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
