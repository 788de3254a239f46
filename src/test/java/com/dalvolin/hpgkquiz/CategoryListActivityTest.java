/*
 * Robolectric tests of the level list screen. It loads the bundled levels through an AsyncTask and
 * lets the user pick a level with a plus/minus stepper, a typed name or a row tap. The choice is
 * recorded in StaticDataModel and CustomizeActivity is opened. The screen also refills the quiz
 * allowance after a video and shows the rating prompt kept by RateThisApp. setUp runs AsyncTasks
 * inline and clears the static chosen level, so each test starts with the list loaded and nothing
 * chosen.
 */
package com.dalvolin.hpgkquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolin.datamodel.StaticDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    private CategoryListActivity activity;

    @Before
    public void setUp() {
        // Runs each AsyncTask at once on the calling thread, so the levels are in the list by the
        // time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StaticDataModel.categoryID = null;
    }

    private void open() {
        // setup drives create, start, resume and a visible window, so views can be found and
        // receive touches.
        activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
    }

    /** The README's start command runs this test, which prints the level list. */
    @Test
    @SuppressWarnings("unchecked")
    public void launchIntentOpensTheLevelListFromTheBundledDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the manifest's launcher intent, so the test follows whichever screen is
        // launched and expects the level list on it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity started = Robolectric.buildActivity(screen, launch).setup().get();

        ListView list = started.findViewById(R.id.categoryList);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter's getView, which builds any position whether or not it is
            // laid out on screen.
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.categorytext);
            shown.append(row.getText()).append('\n');
        }
        System.out.println(app.getString(R.string.app_name) + " level list:\n" + shown);
        assertEquals("Easy\nNormal\nHard\n", shown.toString());
    }

    @Test
    public void stepperAndPlayOpenTheChosenLevelAndATypoOpensNothing() {
        open();
        EditText count = activity.findViewById(R.id.TCount);
        // One plus step from the first level, Easy, moves to Normal and sets the chosen id to "2".
        Ui.tap(activity.findViewById(R.id.Tplus));
        assertEquals("Normal", count.getText().toString());
        assertEquals("2", StaticDataModel.categoryID);
        Ui.tap(activity.findViewById(R.id.play));
        Ui.next(activity, CustomizeActivity.class);

        // A typed name is matched when Play is tapped: "Hard" selects id 3, while "easy" differs
        // only in case and opens nothing.
        count.setText("Hard");
        Ui.tap(activity.findViewById(R.id.play));
        assertEquals("3", StaticDataModel.categoryID);
        Ui.next(activity, CustomizeActivity.class);

        count.setText("easy");
        Ui.tap(activity.findViewById(R.id.play));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Play before the levels have loaded opens nothing. */
    @Test
    public void playBeforeTheLevelsHaveLoadedOpensNothing() {
        // Swaps in an executor that drops tasks, so the load never finishes and Play has no level
        // to open.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        open();
        Ui.tap(activity.findViewById(R.id.play));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The stepper stops at Hard and at Easy. */
    @Test
    public void stepperStaysBetweenEasyAndHard() {
        open();
        EditText count = activity.findViewById(R.id.TCount);
        // Three plus taps from Easy would pass Hard, but the stepper stops at the last level;
        // three minus taps likewise stop at the first.
        for (int i = 0; i < 3; i++) {
            Ui.tap(activity.findViewById(R.id.Tplus));
        }
        assertEquals("Hard", count.getText().toString());
        for (int i = 0; i < 3; i++) {
            Ui.tap(activity.findViewById(R.id.Tminus));
        }
        assertEquals("Easy", count.getText().toString());
        assertEquals("1", StaticDataModel.categoryID);
    }

    @Test
    public void tappingARowRecordsThatLevel() {
        open();
        ListView list = activity.findViewById(R.id.categoryList);
        // Position 1 is the second row, and tapping it records both the id and the name of Normal.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2", StaticDataModel.categoryID);
        assertEquals("Normal", StaticDataModel.categoryName);
        Ui.next(activity, CustomizeActivity.class);
    }

    @Test
    public void watchingTheVideoGivesTenQuizzes() {
        // Seeds the allowance ctr in MyPrefsFile with 3 before the screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                .edit().putInt("ctr", 3).commit();
        open();
        TextView coins = activity.findViewById(R.id.coin_count_text);
        assertEquals("3 Quiz left", coins.getText().toString());

        // The video tap sets the allowance to 10 outright, not 3 + 10, and stores that value back
        // under ctr.
        Ui.tap(activity.findViewById(R.id.watch_video));

        assertEquals("10 Quiz left", coins.getText().toString());
        assertEquals(10, activity.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getInt("ctr", 0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Now Play 10 more quiz"));
    }

    /** The app's classes are instrumented so that their clock is the one the test moves. */
    @Test
    @Config(instrumentedPackages = "com.dalvolin")
    public void ratingDialogComesAfterTenStartsOverSevenDaysUntilDeclined() {
        // setup is the first start and the loop adds starts 2 to 10, so the counter reaches 10
        // with no day passed, and the days limit alone holds the dialog back.
        ActivityController<CategoryListActivity> controller =
                Robolectric.buildActivity(CategoryListActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        for (int start = 2; start <= 10; start++) {
            controller.pause().stop().restart().resume();
        }
        assertNull("ten starts within a day", ShadowAlertDialog.getLatestAlertDialog());

        // Seven days on, the next start meets both limits: more than 10 starts and 7 whole days.
        ShadowSystemClock.advanceBy(Duration.ofDays(7));
        controller.pause().stop().restart().resume();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        // No thanks sets the opt-out flag, so the following start shows no new dialog and the
        // latest one is still this one.
        Ui.tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        controller.pause().stop().restart().resume();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Later asks again; Rate opens the store page and asks no more. */
    @Test
    @Config(instrumentedPackages = "com.dalvolin")
    public void laterAsksAgainAndRateOpensTheStorePage() {
        ActivityController<CategoryListActivity> controller =
                Robolectric.buildActivity(CategoryListActivity.class).setup();
        // Here the clock moves before starts 2 to 10, so the dialog is up once the tenth start is
        // reached.
        ShadowSystemClock.advanceBy(Duration.ofDays(7));
        for (int start = 2; start <= 10; start++) {
            controller.pause().stop().restart().resume();
        }
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Later has no listener and sets no flag, so the next start builds a new dialog.
        Ui.tap(first.getButton(AlertDialog.BUTTON_NEUTRAL));
        controller.pause().stop().restart().resume();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(second != first && second.isShowing());

        Ui.tap(second.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the package name; Rate also opts out, so the following
        // start shows nothing new.
        assertEquals("market://details?id=com.dalvolin.hpgkquiz", store.getDataString());
        controller.pause().stop().restart().resume();
        assertSame(second, ShadowAlertDialog.getLatestAlertDialog());
    }
}
