/*
 * Lets the player pick how many quiz questions to play, then loads every question of the current
 * category from the database and opens the question screen. Holding the plus or minus button
 * starts a chain of Handler posts that steps QusCount between 5 and 100 until the finger lifts.
 * Continue stores the count in StaticDataModel and runs QuestionsLoadAsyncTask behind a modal
 * progress dialog. When the load finishes, the filled questionList is handed over,
 * QuestionActivity starts and this screen finishes. When a network is up it also loads a banner
 * and a rewarded video, and a granted reward writes the quiz count back to MyPrefsFile under
 * "ctr".
 */
package com.dalvolin.hpgkquiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalvolin.databasehandling.DataBaseHandlerQuestion;
import com.dalvolin.datamodel.QuestionDataModel;
import com.dalvolin.datamodel.StaticDataModel;

import java.util.ArrayList;

public class CustomizeActivity extends AppCompatActivity implements OnClickListener, OnTouchListener, RewardedVideoAdListener {
    /**
     * Ad unit passed to every rewarded video request made by loadRewardedVideoAd.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    TextView mCoinCountText;
    NativeExpressAdView adView;
    /**
     * Editor on MyPrefsFile, created in onCreate; onRewarded writes through it, so it is only
     * usable after onCreate has run.
     */
    public SharedPreferences.Editor editor;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Question count the player is choosing; it starts at 20 and qincrement and qdecrement keep it
     * within 5 to 100.
     */
    private int QusCount = 20;
    private ImageButton Qplus, Qminus;
    private Button continueBtn;
    /**
     * Quiz count read from "ctr" in onCreate and reset to 10 by onRewarded.
     */
    private int mCoinCount;
    private int mCoinCountUpdated;
    private EditText Qcount;
    /**
     * Created once in the constructor, filled by getQuestion on the background thread and
     * published to StaticDataModel in onPostExecute; each load appends to this same list rather
     * than replacing it.
     */
    private ArrayList<QuestionDataModel> questionList;
    private RewardedVideoAd mRewardedVideoAd;
    private ProgressDialog progressDialog;

    /*  * Detect if user is pressing on plus or minus button and increse or decrese qus number*/
    private final long REPEAT_DELAY = 100;
    /**
     * These flags are set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. The repeating
     * runnable keeps rescheduling itself only while one is set. At REPEAT_DELAY of 100 ms that is
     * about ten steps a second, so holding plus from 20 to 100 takes about 8 seconds.
     */
    private boolean qautoIncrement = false;
    private boolean qautoDecrement = false;
    /**
     * Created during construction on the main thread, so its runnables run on the main looper,
     * where qincrement and qdecrement may touch the Qcount view.
     */
    private Handler qrepeatUpdateHandler = new Handler();


    public CustomizeActivity() {
        questionList = new ArrayList<QuestionDataModel>();
    }


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);


        initViews();
        /* *
         *   Progress diolog */
        progressDialog = new ProgressDialog(CustomizeActivity.this);
        progressDialog.setTitle("Quiz App");
        progressDialog.setMessage("Please wait...!!");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);


        // Two handles on the same file: the editor for later writes, prefs for the read just
        // below.
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit(); // Reference
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        mCoinCountText = findViewById(R.id.coin_count_text);
        // "ctr" defaults to 10 when it was never written; the label is filled but kept invisible.
        mCoinCount = prefs.getInt("ctr", 10);
        mCoinCountText.setText(mCoinCount + " Quiz left");
        mCoinCountText.setVisibility(View.INVISIBLE);


        // Reward Video
        // Get an instance of the RewardedVideoAd.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        // for addmob
        adView = findViewById(R.id.adView);

        // Ads are requested only if a network is up at creation; offline, the banner is removed
        // from the layout with GONE and no rewarded video is requested here.
        if (isOnline()) {
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
            adView.setVisibility(View.VISIBLE);
            loadRewardedVideoAd();
            Log.i("net ", "Avalable");
        } else {

            Log.i("net ", "Not Avalable");
            adView.setVisibility(View.GONE);
        }


    }

    /**
     * True only when an active network exists and reports connecting-or-connected, available and
     * connected; a null active network gives false at the first test, before the repeated
     * getActiveNetworkInfo calls are reached.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting() &&
                cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Initializing all views
     */
    private void initViews() {
        Qplus = findViewById(R.id.Qplus);
        Qminus = findViewById(R.id.Qminus);
        Qcount = findViewById(R.id.QCount);
        continueBtn = findViewById(R.id.ContinueBtn);
        // Continue goes straight to callActivity through this listener.
        continueBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                callActivity();

            }
        });

        // Both buttons share onTouch, which starts and stops the repeating step chain.
        Qplus.setOnTouchListener(this);
        Qminus.setOnTouchListener(this);


    }


    private void loadRewardedVideoAd() {

        // Skips the request when an ad is already loaded, so calls from onCreate and
        // onRewardedVideoAdClosed do not reload a ready ad.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    private void showRewardedVideo() {
        // Does nothing if no ad has finished loading, and the caller gets no feedback.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Requests the next video as soon as one closes, so a later offer can have one ready.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The stored count is always 10, whatever rewardItem.getAmount returns; the amount only
        // appears in the toast.
        int coinCount = 10;
        int amount = rewardItem.getAmount();
        Toast.makeText(this, String.format("onRewarded.!!Now Play %d more QUIZ ", amount), Toast.LENGTH_SHORT).show();
        // clear removes every key in MyPrefsFile, not just "ctr", before ctr is written back;
        // apply saves in the background.
        editor.clear();
        editor.putInt("ctr", coinCount);
        editor.apply();
        mCoinCountText.setText(coinCount + " Quiz left");
        mCoinCount = coinCount;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    public void qincrement() {
        if (qautoIncrement) {
            // At 100 a held plus keeps firing but leaves the value at 100. The flag is checked
            // again here, so a run that fires after release changes nothing.
            if (QusCount < 100) {
                ++QusCount;
                Qcount.setText(String.valueOf(QusCount));
            }
        }
    }

    public void qdecrement() {
        if (qautoDecrement) {
            // Lower bound is 5: from the starting 20, 15 steps, about 1.5 seconds of holding,
            // reach it.
            if (QusCount > 5) {
                --QusCount;
                Qcount.setText(String.valueOf(QusCount));
            }
        }
    }

    /**
     * Each run posts a fresh instance after REPEAT_DELAY while its flag is set; once onTouch
     * clears the flag, the next run posts nothing and the chain ends. Increment takes priority if
     * both flags are set.
     */
    class qRepetitiveUpdater implements Runnable {
        public void run() {
            if (qautoIncrement) {
                qincrement();
                qrepeatUpdateHandler.postDelayed(new qRepetitiveUpdater(), REPEAT_DELAY);
            } else if (qautoDecrement) {
                qdecrement();
                qrepeatUpdateHandler.postDelayed(new qRepetitiveUpdater(), REPEAT_DELAY);
            }
        }
    }

    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {


            case R.id.Qplus:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    qautoIncrement = true;
                    // The first step runs on the next pass of the main looper, then one every
                    // REPEAT_DELAY while the flag stays set.
                    qrepeatUpdateHandler.post(new qRepetitiveUpdater());
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // CANCEL is handled too, so a gesture taken away from the button, for example
                    // by a scrolling parent, still stops the repeat.
                    qautoIncrement = false;
                }
                break;
            case R.id.Qminus:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    qautoDecrement = true;
                    qrepeatUpdateHandler.post(new qRepetitiveUpdater());

                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    qautoDecrement = false;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling, such as
        // its pressed state, still runs.
        return false;

    }
    /**
     *
     *  SEction for addmob*/
    private void ShowADD() {

        // Builds a non-cancelable reward offer. Yes plays the rewarded video when online and
        // otherwise keeps the dialog open with a toast; No only dismisses.
        final Dialog dialog;
        if (honeycombOrNewer()) {

            dialog = new Dialog(this, R.style.Dialog);
        } else {
            dialog = new Dialog(this, R.style.AppTheme);

        }

       // requestWindowFeature has to come before setContentView, or Android throws.
       dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.sure_quit);
        dialog.getWindow().setBackgroundDrawableResource(R.color.tool);


        dialog.setTitle("Reward");
        TextView tv = dialog.findViewById(R.id.hi);
        tv.setText("Watch Video for 10 more Quiz");

        Button no = dialog.findViewById(R.id.cancel);
        Button yes = dialog.findViewById(R.id.ok);
        no.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View v) {
                // The network is checked again at tap time; if offline, the dialog stays open so
                // the player can retry.
                if (isOnline()) {
                    showRewardedVideo();
                    dialog.dismiss();

                }
                else{
                    Toast.makeText(CustomizeActivity.this, "No network available", Toast.LENGTH_SHORT).show();
                    Log.i("net ", "Not Avalable");
                }

            }

            private boolean isOnline() {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnectedOrConnecting() &&
                        cm.getActiveNetworkInfo().isAvailable() &&
                        cm.getActiveNetworkInfo().isConnected();
            }
        });

        dialog.show();
        // Called after show, this still takes effect: back presses and outside taps do not close
        // the dialog, so only its two buttons dismiss it.
        dialog.setCancelable(false);

    }



    /**
     * Chooses the dialog style in ShowADD; true on API 11 and above.
     */
    private boolean honeycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ContinueBtn:
                callActivity();
                break;
        }
    }

    private void callActivity() {
        // The stored value is one more than the chosen count: choosing 20 sets questionsNo to 21.
        StaticDataModel.questionsNo = QusCount + 1;
        new QuestionsLoadAsyncTask()
                .execute();
    }

    /*  * AsyncTask for loading all question from database
      */
    private class QuestionsLoadAsyncTask extends AsyncTask<String, Void, String> {

        /**
         * Runs getQuestion off the main thread. A failure is only logged and "Executed" is
         * returned either way, so onPostExecute always goes on with whatever questionList holds,
         * possibly nothing.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {
                getQuestion();
                Log.i("Thread", "Load complete");
            } catch (Exception ex) {
                Log.i("Thread Error", "Load data not completed");
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                Log.i("Thread", "Load complete in FINALLY");
                // The shared list object is handed to StaticDataModel on the main thread after the
                // background append has finished. The dialog is dismissed before leaving, and
                // finish removes this screen from the back stack.
                StaticDataModel.questionList = questionList;
                progressDialog.dismiss();
                Intent intent = new Intent(getApplicationContext(),
                        QuestionActivity.class);
                startActivity(intent);
                finish();
            } catch (Exception ex) {
            }
        }

        @Override
        protected void onPreExecute() {
            // Not cancelable, so Continue cannot start a second load before this one is done.
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    /**
     * Getting all question of the selected category from database
     */
    private void getQuestion() {
        try {
            DataBaseHandlerQuestion db = new DataBaseHandlerQuestion(
                    getApplicationContext());
            // Questions come from the category chosen earlier in StaticDataModel.categoryID; each
            // row maps cursor columns 1 to 7, and column 0 is not read.
            Cursor cur = db.getAllQuestions(StaticDataModel.categoryID);
            // An empty cursor makes moveToFirst false and leaves the list untouched.
            if (cur.moveToFirst()) {
                do {
                    QuestionDataModel cm = new QuestionDataModel();
                    cm.setQus_id(cur.getString(1));
                    cm.setCat_id(cur.getString(2));
                    cm.setQuestion(cur.getString(3));
                    cm.setAns_a(cur.getString(4));
                    cm.setAns_b(cur.getString(5));
                    cm.setAns_c(cur.getString(6));
                    cm.setAns_d(cur.getString(7));
                    questionList.add(cm);
                } while (cur.moveToNext());
            }
            cur.close();
            db.close();

        } catch (Exception ex) {
            // Any failure is printed and swallowed; rows added before it stay in the list.
            ex.printStackTrace();
        }
    }

    /**
     * OnBackPressed
     */
    @Override
    public void onBackPressed() {
        // Back starts CategoryListActivity anew and finishes this screen instead of returning to
        // whatever was below it.
        Intent intent = new Intent(CustomizeActivity.this,
                CategoryListActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
