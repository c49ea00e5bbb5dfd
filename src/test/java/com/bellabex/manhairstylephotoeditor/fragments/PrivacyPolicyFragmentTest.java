/*
 * Starts the privacy policy screen under Robolectric and checks that its text names the gallery
 * folder path and mentions ads.
 */
package com.bellabex.manhairstylephotoeditor.fragments;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyFragmentTest {

    @Test
    public void showsThePolicyText() {
        PrivacyPolicyFragment policy = Robolectric.buildActivity(PrivacyPolicyFragment.class).setup().get();
        // The text view is found by position only: the first child of the layout root, which is
        // itself the content frame's first child.
        View content = ((ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        String text = ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
        assertTrue(text.contains("ManHairStyle/Gallery"));
        assertTrue(text.contains("ads"));
    }
}
