/*
 * Checks the sign-in screen right after setup(), with no input: the "Sign in" title, a visible
 * login section, and the email field, password field and sign-in button on screen.
 */
package com.pelnolin.bluerunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pelnolin.bluerunner.Activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void startShowsTheSignInForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals("Sign in", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_section).getVisibility());
        // isShown is true only if the view and all of its ancestors are visible, so these checks
        // also cover the section's parents.
        assertTrue(activity.findViewById(R.id.email_field).isShown());
        assertTrue(activity.findViewById(R.id.pass_field).isShown());
        assertTrue(activity.findViewById(R.id.sign_in).isShown());
    }
}
