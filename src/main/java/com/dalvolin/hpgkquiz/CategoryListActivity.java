/*
 * Shows quiz categories read from the local database and lets the user pick Easy, Normal or Hard
 * with plus and minus buttons before opening CustomizeActivity. Categories load on a background
 * task, and its onPostExecute swaps in a new list adapter. The chosen level and category reach the
 * next screen only through StaticDataModel's static fields, written by increment, decrement and
 * TestForAccess, because the Intents carry no extras. A banner ad loads only when a network is
 * present, and a rewarded video resets the stored quiz count "ctr" to 10.
 */
package com.dalvolin.hpgkquiz;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dalvolin.adapters.CategoryListAdapter;
import com.dalvolin.databasehandling.DataBaseHandlerCategory;
import com.dalvolin.datamodel.CategoryDataModel;
import com.dalvolin.datamodel.StaticDataModel;

import java.util.ArrayList;

public class CategoryListActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * The load task replaces this list as a whole rather than filling it in place. Any adapter
     * built before the load therefore still points at the old empty list.
     */
    private ArrayList<CategoryDataModel> catList = new ArrayList<>();
    private CategoryListAdapter listAdapter;
    private ListView catListView;
    private ProgressDialog progressDialog;
    NativeExpressAdView adView;
    private RewardedVideoAd mRewardedVideoAd;
    private TextView mCoinCountText;
    /**
     * Read from "ctr" in onCreate and set back to 10 by onRewarded. addCoins changes only this
     * in-memory value, never the stored one.
     */
    private int mCoinCount;
    private int mCoinCountUpdated;

    ImageButton Tplus;
    ImageButton Tminus;
    EditText Tcount;
    Button continueBtn;

    TextView selectedLevelText;

    /**
     * LevelCount runs from 1 to 3 and starts at 1, the Easy step.
     */
    private int QusCount = 20;
    private int LevelCount = 1;

    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    private Button mShowVideoButton;
    /**
     * The editor and the read of "ctr" both open this same file in private mode, so a reward
     * written here is seen on the next onCreate.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";


    /**
     * One editor is kept for the activity's whole life, and onRewarded writes through it.
     */
    public SharedPreferences.Editor editor;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        adView = findViewById(R.id.adView);

        catListView = findViewById(R.id.categoryList);
        // Gives the ListView an adapter over the still-empty list so it can draw before the load
        // finishes.
        listAdapter = new CategoryListAdapter(getApplicationContext(), catList);
        catListView.setAdapter(listAdapter);

        // catList stays empty until the load has run, and Play opens nothing until then.
        new CategoryLoadAsyncTask().execute();


        continueBtn = findViewById(R.id.play);

        Tplus = findViewById(R.id.Tplus);
        Tminus = findViewById(R.id.Tminus);

        Tcount = findViewById(R.id.TCount);

        selectedLevelText = findViewById(R.id.textView2);


        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();


        // The flag is raised first because increment changes nothing while autoIncrement is false.
        // Once raised, it stays true.
        Tplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoIncrement = true;
                increment();
            }
        });


        // Same as the plus button: decrement does nothing until autoDecrement has been set.
        Tminus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                autoDecrement = true;
                decrement();
            }
        });



        // The listener is registered before the first load so that load, close and reward
        // callbacks all reach this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();

        mShowVideoButton = findViewById(R.id.watch_video);
        mShowVideoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                showRewardedVideo();
            }
        });
        mCoinCountText = findViewById(R.id.coin_count_text);

        // This reads the same file the editor writes. If "ctr" is absent, the count is 10.
        mCoinCount = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).getInt("ctr", 10);
        // The label is filled in and then hidden, so the remaining count is kept but not shown on
        // this screen.
        mCoinCountText.setText(mCoinCount + " Quiz left");
        mCoinCountText.setVisibility(View.INVISIBLE);


        continueBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {   //onclick of play
                // Matches the exact, case-sensitive text in Tcount. Any other text does nothing.
                // catList positions 0, 1 and 2 are taken as Easy, Normal and Hard. Until the
                // load has filled them, Play opens nothing.
                String userInput = String.valueOf(Tcount.getText());
                // The typed text is copied to the label before matching, so the label changes even
                // when the text matches no case.
                selectedLevelText.setText(userInput);
                // 0-easy 1-normal 2-hard
                switch (userInput) {
                    case "Easy":
                        // TestForAccess returns true for every category, so once loaded the
                        // screen always opens.
                        if (catList.size() > 0 && TestForAccess(catList.get(0)))
                            startActivity(new Intent(getApplicationContext(), CustomizeActivity.class));
                        break;
                    case "Normal":
                        if (catList.size() > 1 && TestForAccess(catList.get(1)))
                            startActivity(new Intent(getApplicationContext(), CustomizeActivity.class));
                        break;
                    case "Hard":
                        if (catList.size() > 2 && TestForAccess(catList.get(2)))
                            startActivity(new Intent(getApplicationContext(), CustomizeActivity.class));
                        break;
                }

            }
        });

        catListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes catList directly. This holds because onPostExecute built
                // the current adapter over the same list object.
                if (TestForAccess(catList.get(position)))
                    startActivity(new Intent(getApplicationContext(), CustomizeActivity.class));

            }
        });


        // The dialog must exist before DownloadAsyncTask runs, because that task's onPreExecute
        // shows it. Being non-cancelable, it closes only when onPostExecute dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Quiz App");
        progressDialog.setMessage("Updating Question Bank... Please wait..!!");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // The banner is requested only when online. GONE, unlike INVISIBLE, also frees the space
        // the banner would take.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
            Log.i("net ", "Avalable");
        } else {
            Log.i("net ", "Not Avalable");
            adView.setVisibility(View.GONE);
        }

    }

    private void showRewardedVideo() {
        // Showing is attempted only once an ad has loaded. Otherwise the tap does nothing, and
        // nothing here starts a new load.
        if (mRewardedVideoAd.isLoaded()) {

            mRewardedVideoAd.show();

        }
    }


    @Override
    public void onBackPressed() {
        // Sends the user to the home screen, finishes this activity and ends the process with
        // System.exit. Back therefore leaves the app instead of returning to an earlier screen.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
        System.exit(0);

    }


    @Override
    protected void onRestart() {
        super.onRestart();


    }


    private void addCoins(int coins) {
        // Only the in-memory count changes; nothing is written to preferences.
        mCoinCount += coins;
        mCoinCountText.setText("Coins: " + mCoinCount);
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network. The null test comes
        // first so it short-circuits before any method call on it.
        return netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected();
    }

    private void ShowADD() {
        final Dialog dialog;
        // HONEYCOMB and newer get R.style.Dialog.
        if (honeycombOrNewer()) {
            dialog = new Dialog(this, R.style.Dialog);
        } else {
            dialog = new Dialog(this, R.style.AppTheme);
        }

        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.sure_quit);
        dialog.getWindow().setBackgroundDrawableResource(R.color.tool);
        dialog.setTitle("Reward");

        TextView textDialogMessage = dialog
                .findViewById(R.id.hi);
        textDialogMessage.setText("Watch Video for 10 more Quiz");

        Button cancel = dialog.findViewById(R.id.cancel);
        Button confirm = dialog.findViewById(R.id.ok);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        confirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // The dialog is dismissed only when online. When offline, a toast appears and the
                // dialog stays open so the user can retry or cancel.
                if (isOnline()) {
                    showRewardedVideo();
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(CategoryListActivity.this, "No network available", Toast.LENGTH_SHORT).show();
                    Log.i("net ", "Not Avalable");
                }
            }

            // Repeats the activity's own network check. getSystemService here resolves to the
            // enclosing activity's method.
            private boolean isOnline() {
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                return netInfo != null && netInfo.isConnectedOrConnecting()
                        && cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected();
            }
        });

        dialog.show();
        // With cancel disabled, the back key cannot close the dialog. Only Cancel, or Confirm
        // while online, dismisses it.
        dialog.setCancelable(false);
    }

    private boolean honeycombOrNewer() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private ArrayList<CategoryDataModel> getCategory() {
        ArrayList<CategoryDataModel> categoryList = new ArrayList<CategoryDataModel>();
        // If the database handler throws, the empty list made above is returned, so a failed read
        // leaves catList empty rather than null.
        try {
            categoryList = new DataBaseHandlerCategory(getApplicationContext()).getAllCategory();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return categoryList;
    }

    /**
     * doInBackground runs off the UI thread and only swaps the list. The adapter change waits for
     * onPostExecute, which runs on the UI thread where views may be touched.
     */
    private class CategoryLoadAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {

                catList = getCategory();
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
                // A fresh adapter is needed because the one from onCreate still holds the list
                // that catList pointed to before the load.
                listAdapter = new CategoryListAdapter(getApplicationContext(), catList);
                catListView.setAdapter(listAdapter);

            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    private void loadRewardedVideoAd() {
        // Skips the request while an ad is already loaded, so a ready ad is not replaced.
        if (!mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.loadAd(AD_UNIT_ID, new AdRequest.Builder().build());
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

        // Starts loading the next ad as soon as one closes, so a later tap on the video button has
        // one ready.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The toast shows the amount from the ad's reward, but the stored count is always set to
        // 10 whatever that amount is.
        Toast.makeText(CategoryListActivity.this, String.format("onRewarded.!!Now Play %d more quiz ", rewardItem.getAmount()), Toast.LENGTH_SHORT).show();
        // clear removes every key in MyPrefsFile, not just "ctr", once the edit is applied. apply
        // then writes asynchronously.
        editor.clear();
        editor.putInt("ctr", 10);
        editor.apply();
        mCoinCountText.setText("10 Quiz left");
        mCoinCount = 10;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }


    /**
     * Shows the progress dialog in onPreExecute, only logs in the background, then in
     * onPostExecute closes the dialog and shows the message chosen by updateStatus.
     */
    private class DownloadAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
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
                progressDialog.dismiss();
                showDialogMessage();
            } catch (Exception ex) {

            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    private boolean TestForAccess(CategoryDataModel category) {
        // With flag 0, StaticDataModel keeps whatever increment or decrement last wrote. Any other
        // flag overwrites it with the tapped category's name and id.
        if (category.getCat_Access_Flag() == 0) {
            return true;
        } else {

            StaticDataModel.categoryName = category.getCat_Name();
            StaticDataModel.categoryID = category.getCat_Id();

            return true;
        }
    }

    // Set to true by the user when manipulating the counter.
    private boolean autoIncrement = false;

    // Set to true by the user when manipulating the counter.
    private boolean autoDecrement = false;

    /**
     * Caps LevelCount at 3. For example, from 2 a tap moves to 3, shows "Hard" and sets categoryID
     * to "3". At 3 nothing changes.
     */
    public void increment()
    {
        if (autoIncrement && LevelCount < 3)
        {
            LevelCount++;
            // Because of the guard, LevelCount is now 2 or 3, so exactly one branch runs.
            // Comparing its string form to "2" or "3" acts the same as comparing the int.
            if ("2".equals(String.valueOf(LevelCount)))
            {
                Tcount.setText("Normal");
                StaticDataModel.categoryName = "Normal";
                StaticDataModel.categoryID = "2";
            }

            else if ("3".equals(String.valueOf(LevelCount)))
            {
                Tcount.setText("Hard");
                StaticDataModel.categoryName = "Hard";
                StaticDataModel.categoryID = "3";
            }
        }
    }

    /**
     * Floors LevelCount at 1. For example, from 2 a tap moves to 1, shows "Easy" and sets
     * categoryID to "1".
     */
    public void decrement() {
        if (autoDecrement && LevelCount > 1) {
            LevelCount--;
            // Because of the guard, LevelCount is now 1 or 2, so exactly one branch runs.
            if ("2".equals(String.valueOf(LevelCount)))
            {
                Tcount.setText("Normal");
                StaticDataModel.categoryName = "Normal";
                StaticDataModel.categoryID = "2";
            }

            else if ("1".equals(String.valueOf(LevelCount)))
            {
                Tcount.setText("Easy");
                StaticDataModel.categoryName = "Easy";
                StaticDataModel.categoryID = "1";
            }

        }
    }


    /**
     * Picks the status message: 0 and 1 report success, 2 asks about the connection, and 3 or any
     * other value asks the user to retry.
     */
    int updateStatus = 0;

    private void showDialogMessage() {
        switch (updateStatus) {
            case 0:
                UpdateStatusDialog("Data is updated..!!");
                break;
            case 1:
                UpdateStatusDialog("Data is successfully updated..!!");
                break;
            case 2:
                UpdateStatusDialog("Please check your internet connection..!!");
                break;
            case 3:
                UpdateStatusDialog("No data updated..!!\n\nPlease try again.");
                break;
            default:
                UpdateStatusDialog("No data updated..!!\n\nPlease try again.");
                break;
        }
    }

    private void UpdateStatusDialog(String message) {
        // The OK handler is empty because an AlertDialog button dismisses the dialog after its
        // listener runs. With touch-outside and back both disabled, OK is the only way to close
        // it.
        AlertDialog dialog = new AlertDialog.Builder(CategoryListActivity.this).create();
        dialog.setTitle("Status");
        dialog.setMessage("" + message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
            }
        });
        dialog.show();
        dialog.setCancelable(false);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of this screen, before the rating check below.
        RateThisApp.onStart(this);

        // If the criteria is met, show the rating dialog
        RateThisApp.showRateDialogIfNeeded(this);
    }

    @Override
    public void onStop() {
        super.onStop();

    }


}
