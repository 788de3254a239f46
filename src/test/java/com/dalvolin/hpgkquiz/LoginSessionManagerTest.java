/*
 * Robolectric test of LoginSessionManager. With empty storage it reports no login, an empty name
 * and email, a score of 0 and a data version of 1. Values saved through one manager are read back
 * by a second one built on the same application, so they are kept outside the instance.
 */
package com.dalvolin.hpgkquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvolin.datamodel.LoginProfileDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSessionManagerTest {

    @Test
    public void keepsProfileScoreAndDataVersionWithDefaultsWhenNothingIsStored() {
        LoginSessionManager session = new LoginSessionManager(RuntimeEnvironment.getApplication());
        assertFalse(session.isLogin());
        LoginProfileDataModel none = session.getLoginProfile();
        assertEquals("", none.getLogin_name());
        assertEquals("", none.getLogin_email());
        assertEquals(0, session.getScoreCount());
        assertEquals(1, session.getDataVersionCode());

        // The profile is built with score 8, but the later createScoreSession(12) wins: the
        // profile read back carries 12, so profile and score share one stored value.
        session.createLoginSession(new LoginProfileDataModel(true, "Asha", "asha@example.com", 8));
        session.createScoreSession(12);
        session.createDataVersionSession(3);

        LoginSessionManager later = new LoginSessionManager(RuntimeEnvironment.getApplication());
        assertTrue(later.isLogin());
        LoginProfileDataModel profile = later.getLoginProfile();
        assertEquals("Asha", profile.getLogin_name());
        assertEquals("asha@example.com", profile.getLogin_email());
        assertEquals(12, profile.getLogin_score());
        assertEquals(12, later.getScoreCount());
        assertEquals(3, later.getDataVersionCode());
    }
}
