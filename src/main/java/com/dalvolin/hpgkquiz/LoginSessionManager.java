/*
 * Keeps the quiz login profile, score and a data version number in the private SharedPreferences
 * file "QuizLogin". One Editor is created in the constructor and shared by every write method, and
 * each write ends with commit, which saves synchronously before returning. Reads go straight to
 * the preferences and fall back to defaults when a key was never written.
 */
package com.dalvolin.hpgkquiz;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvolin.datamodel.LoginProfileDataModel;

public class LoginSessionManager {

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "QuizLogin";
    // Login state...
    private static final String IS_LOGIN = "login_quiz";
    // name...
    private static final String LOGIN_NAME = "login_name";
    // email address
    private static final String LOGIN_EMAIL = "login_email";
    // score count
    private static final String LOGIN_SCORE = "login_score";
    // DATA VERSION
    private static final String DATA_VERSION = "data_version";


    public LoginSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }




    /**
     * Create login session
     */
    public void createLoginSession(LoginProfileDataModel profileDataModel) {
        // All four profile fields are written and committed together; DATA_VERSION is left
        // untouched.
        editor.putBoolean(IS_LOGIN, profileDataModel.isLoginStatus());
        editor.putString(LOGIN_NAME, profileDataModel.getLogin_name());
        editor.putString(LOGIN_EMAIL, profileDataModel.getLogin_email());
        editor.putInt(LOGIN_SCORE, profileDataModel.getLogin_score());
        editor.commit();
    }

    public boolean isLogin() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    public LoginProfileDataModel getLoginProfile() {
        // Unset keys give a logged-out profile: false, empty name and email, and score 0.
        LoginProfileDataModel profileDataModel = new LoginProfileDataModel(pref.getBoolean(IS_LOGIN, false)
                , pref.getString(LOGIN_NAME, "")
                , pref.getString(LOGIN_EMAIL, ""), pref.getInt(LOGIN_SCORE, 0));

        return profileDataModel;
    }

    public void createScoreSession(int score) {

        // Overwrites only the score and leaves the login state and profile fields as they were.
        editor.putInt(LOGIN_SCORE, score);
        // commit changes
        editor.commit();
    }

    public int getScoreCount() {
        return pref.getInt(LOGIN_SCORE, 0);
    }

    /**
     * Data version code session
     *
     * @param dataVersion
     */
    public void createDataVersionSession(int dataVersion) {
        editor.putInt(DATA_VERSION, dataVersion);
        editor.commit();
    }

    /**
     * Getting Data version code
     *
     * @return Version code
     */
    public int getDataVersionCode() {
        // Defaults to 1, not 0, when no version has been stored.
        return pref.getInt(DATA_VERSION, 1);
    }
}
