/*
 * Robolectric test of the owner's profile. openProfile taps the main menu's profile item and
 * builds the activity from the intent that the tap started. A full profile is saved, then the
 * mobile field is cleared and saved again. A third opening must show every field as first saved,
 * including the old mobile number.
 */
package com.dorvotro.shopkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dorvotro.shopkeeper.activity.MainActivity;
import com.dorvotro.shopkeeper.activity.UserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The owner's profile, from the main screen's menu. */
public class UserProfileTest extends AppTestBase {

    private static UserProfileActivity openProfile(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.profile);
        // Robolectric records the started intent rather than running it, so that intent is built
        // and set up here.
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static EditText field(UserProfileActivity profile, int id) {
        return profile.findViewById(id);
    }

    @Test
    public void savedProfileShowsAgainAndAClearedMobileIsKept() {
        MainActivity main = startApp();
        UserProfileActivity profile = openProfile(main);
        field(profile, R.id.name).setText("Ravi");
        field(profile, R.id.address).setText("12 Market Road");
        field(profile, R.id.mail).setText("ravi@example.com");
        field(profile, R.id.mobile).setText("9876543210");
        field(profile, R.id.business_name).setText("Ravi Stores");
        click(profile, "Save");
        // Save finishes the profile screen.
        assertTrue(profile.isFinishing());

        profile = openProfile(main);
        // Saving an empty mobile field must keep the earlier number, as the last assertion checks.
        field(profile, R.id.mobile).setText("");
        click(profile, "Save");

        profile = openProfile(main);
        assertEquals("Ravi", field(profile, R.id.name).getText().toString());
        assertEquals("12 Market Road", field(profile, R.id.address).getText().toString());
        assertEquals("ravi@example.com", field(profile, R.id.mail).getText().toString());
        assertEquals("9876543210", field(profile, R.id.mobile).getText().toString());
        assertEquals("Ravi Stores", field(profile, R.id.business_name).getText().toString());
    }
}
