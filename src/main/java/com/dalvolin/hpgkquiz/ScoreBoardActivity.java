/*
 * Shows the result of a finished quiz, reading the question count and correct-answer count from
 * static fields of StaticDataModel, and then sends the player to the category list or the
 * customize screen. onCreate binds the views and plays the icon animation. When online it loads
 * the banner, rewarded and interstitial ads through showAds, and it wires both buttons. A static
 * click counter shared by both buttons decides when an interstitial is shown. Rewarded-video
 * events come back through the listener methods, and a granted reward writes a value of 10 under
 * "ctr" in shared preferences.
 */
package com.dalvolin.hpgkquiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalvolin.datamodel.StaticDataModel;

public class ScoreBoardActivity extends AppCompatActivity  implements RewardedVideoAdListener {

    private Menu menu;
    NativeExpressAdView adView;
    private TextView scoreQuestion,questionCount,timeTaken;
    private ImageView scoreIcon;
    private InterstitialAd interstitial;
    private static final String APP_ID = "ca-app-pub-3940256099942544~3347511713"; //Replace with Ad
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"; //Replace with AD
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private RewardedVideoAd mRewardedVideoAd;
    private int mCoinCount;
    private TextView mCoinCountText;
    private Animation animSlideDown;
    int  myIntValue;
    private Button playAgain,closeBtn,mShowVideoButton;
    /**
     * Static, so the count survives across instances of this screen within the same process and is
     * shared by both buttons.
     */
    public static int countclick=0;
    /**
     * Assigned in onCreate before any reward can arrive; onRewarded relies on it being non-null.
     */
    public SharedPreferences.Editor editor;

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);

        adView = findViewById(R.id.adView);
        questionCount = findViewById(R.id.qtnCount) ;
        scoreQuestion = findViewById(R.id.qtnScoreCount);
        scoreIcon = findViewById(R.id.scoreIcon);
        closeBtn = findViewById(R.id.ScoreCloseBtn);
        playAgain = findViewById(R.id.playAgain) ;

        // The listener must be set before any load, so that onRewarded and onRewardedVideoAdClosed
        // reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
        scoreIcon.startAnimation(animSlideDown);

        // Concatenating with an empty string turns the int into text; passing a bare int to
        // setText would be treated as a resource id.
        questionCount.setText(StaticDataModel.CompletionQuestion+"");

        scoreQuestion.setText(StaticDataModel.CompletionCorrectAnswerCount+"");



        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // showAds starts the interstitial load only when online, so the immediate
        // displayInterstitial shows an ad only if isLoaded already reports true; otherwise nothing
        // happens.
        showAds();
        displayInterstitial();

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSubCate = new Intent(ScoreBoardActivity.this,CategoryListActivity.class);
                startActivity(intentSubCate);

                countclick++;
                // Trace from 0: the first click makes it 1, shows an ad and resets to 1. The next
                // clicks give 2 and 3 with no ad, and 4 shows an ad and resets to 1. After the
                // first click, an ad appears every third click.
                if(countclick==1 || countclick==4){
                    displayInterstitial();
                    countclick=1;
                }

                finish();
            }
        });

        // For Rewarded Ad
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        playAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSubCate = new Intent(ScoreBoardActivity.this, CustomizeActivity.class);
                startActivity(intentSubCate);

                countclick++;
                if(countclick==1 || countclick==4){
                    displayInterstitial();
                    countclick=1;
                }

                finish();
            }

        });
    }

    private void showAds() {
        // When offline the banner is hidden and neither the rewarded nor the interstitial ad is
        // requested.
        if (isOnline()) {

            // One AdRequest is built and reused for both the banner and the interstitial load.
            AdRequest adNative = new AdRequest.Builder().build();
            adView.loadAd(adNative);

            adView.setVisibility(View.VISIBLE);
            loadRewardedVideoAd();
            interstitial.loadAd(adNative);
            Log.i("net ", "Avalable");
        } else {
            Log.i("net ", "Not Avalable");

            adView.setVisibility(View.GONE);
        }
    }

    private void showInterstitial() {

        // The null check comes first so isLoaded is never called on a missing object; otherwise a
        // short toast reports that no ad is ready.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Toast.makeText(ScoreBoardActivity.this, "Ad did not load", Toast.LENGTH_SHORT).show();
        }
    }

    private void ShowADD() {
        final Dialog dialog;
        // Chooses the dialog theme by API level: the Dialog style from Honeycomb on, and the app
        // theme below it.
        if (honeycombOrNewer())
            dialog = new Dialog(ScoreBoardActivity.this, R.style.Dialog);
        else
            dialog = new Dialog(ScoreBoardActivity.this, R.style.AppTheme);

        // requestWindowFeature must run before setContentView, or the dialog throws.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.sure_quit);
        dialog.getWindow().setBackgroundDrawableResource(R.color.tool);
        dialog.setTitle("Reward");
        TextView hi = dialog.findViewById(R.id.hi);
        hi.setText("Watch Video for 10 additional coins");
        Button cancel = dialog.findViewById(R.id.cancel);
        Button ok = dialog.findViewById(R.id.ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If offline, the dialog stays open with a toast so the player can retry or
                // cancel.
                if (isOnline()) {

                    showRewardedVideo();

                    dialog.dismiss();

                } else {
                    Toast.makeText(ScoreBoardActivity.this, "No network available", Toast.LENGTH_SHORT).show();
                    Log.i("net ", "Not Avalable");
                }
            }

            // This copy belongs to the anonymous click listener and uses the activity's
            // getSystemService. It performs the same check as the activity-level isOnline.
            private boolean isOnline() {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                //should check null because in airplane mode it will be null
                return (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected());
            }
        });
        dialog.show();
        // Set after show, so back presses and outside touches do not dismiss the dialog; only the
        // two buttons close it.
        dialog.setCancelable(false);
    }

    private boolean honeycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The netInfo null check short-circuits before any dereference. The result is true only when
     * the active network reports connecting-or-connected, available and connected all at once.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected());
    }

    // For Rewarded Ad
    private void showRewardedVideo() {
        // Does nothing if the video has not finished loading, so a tap before loading completes is
        // silently ignored.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadRewardedVideoAd() {
        // Skips the request when an ad is already loaded, so repeated calls from showAds and
        // onRewardedVideoAdClosed do not start duplicate loads.
        if (!mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // A shown rewarded ad cannot be shown again, so a new one is requested as soon as it
        // closes to have one ready for the next reward.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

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
    public void onRewardedVideoCompleted() {

    }

    private void addCoins(int coins) {
        // Only adds to the in-memory count; nothing here persists it or updates mCoinCountText.
        mCoinCount += coins;

    }

    @Override
    public void  onRewarded(RewardItem reward) {

        // The %d receives the reward amount from the ad network, so the toast may show a number
        // other than the 10 stored below.
        Toast.makeText(this, String.format(" onRewarded.!!Now Play %d more quiz ", reward.getAmount()), Toast.LENGTH_SHORT).show();
        // clear wipes every key in MY_PREFS_NAME, not only "ctr", before the value 10 is written.
        // apply writes asynchronously to disk, but the in-memory preferences see the change at
        // once.
        editor.clear();
        editor.putInt("ctr", 10);
        // Commit the edits!
        editor.apply();

        myIntValue = 10;

    }



    public void displayInterstitial() {

        if(interstitial.isLoaded()){
            interstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation goes explicitly to the category list and finishes this screen, matching
        // the close button but without touching countclick.
        startActivity(new Intent(ScoreBoardActivity.this, CategoryListActivity.class));
        finish();
    }
}
