/*
 * Runs one quiz round over the question list held in StaticDataModel. For each question it draws
 * an id for the list's category from DataBaseHandlerQuestion, shows the question text and puts the
 * stored first answer (ans_a), which is the correct one, on one of the four buttons at random.
 * Tapping an answer locks the four buttons, marks the choice, reveals the correct button when the
 * choice was wrong, updates the on-screen tallies and the stored score, and only then enables
 * Next. Next moves on until the configured question count is reached; a dialog then hands the
 * correct count and the number of questions answered to ScoreBoardActivity through
 * StaticDataModel. Static per-category counters outlive single instances of this screen and clear
 * the category's database flags after a fixed number of draws.
 */
package com.dalvolin.hpgkquiz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.dalvolin.databasehandling.DataBaseHandlerQuestion;
import com.dalvolin.datamodel.QuestionDataModel;
import com.dalvolin.datamodel.StaticDataModel;

import java.util.ArrayList;
import java.util.Random;

public class QuestionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView quizTimeCounter;
    private TextView quizQtnText;
    private TextView quizQtnCount;
    private TextView questionCountOutOf;
    private TextView rightCountText;
    private TextView wrongCountText;

    /**
     * Replaced in onCreate by the shared StaticDataModel.questionList; the category of its first
     * entry is taken as the category of the whole round.
     */
    private ArrayList<QuestionDataModel> questionList = new ArrayList<QuestionDataModel>();
    SharedPreferences sharedPreferences;
    /**
     * Draw counters, one per category id handled in getRandomNumber; being static they keep
     * counting across new instances of this screen while the process lives, and start again at
     * zero when it restarts.
     */
    public static int count_bigB = 0;
    public static int count_srk = 0;
    public static int count_salman = 0;
    public static int count_amir = 0;
    public static int count_kareena = 0;
    public static int count_katrina = 0;
    public static int count_dialog = 0;
    public static int count_deepika = 0;
    public static int count_kangana = 0;
    public static int count_list_boly = 0;

    private Button Btn_ans_A, Btn_ans_B, Btn_ans_C, Btn_ans_D;
    /**
     * Parsed from the first question; selects which counter and which set of database flags
     * getRandomNumber works on.
     */
    private int cat_id;

    private static final String PREF_NAME = "Quiz";


    /**
     * Option texts in on-screen order (button A to D), filled by setRandomAnswerView before
     * initViews copies them to the buttons.
     */
    private String ans_A, ans_B, ans_C, ans_D;
    private String question;
    /**
     * Always the current question's ans_a text; an answer is judged by comparing a button's text
     * with it.
     */
    private String correct_ans;

    private Button next;
    private Button quit;
    private Drawable rightDrawable;
    private Drawable wrongDrawable;
    private Animation animFadein;

    /**
     * 1-based number of the question on screen; it is compared against StaticDataModel.questionsNo
     * in NextButtonAction.
     */
    private int QuestionCount = 1;
    /**
     * Correct answers in this round; wrongAnsCount holds the wrong ones, and both are shown in the
     * tally views.
     */
    private int QuizCoin = 0;
    private int wrongAnsCount = 0;
    private long timeDoneMinutes = 0;
    int index = 0;

    NativeExpressAdView adView;


    private Menu menu;


    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);


        adView = findViewById(R.id.adView);


        next = findViewById(R.id.next);
        quit = findViewById(R.id.quit);
        Btn_ans_A = findViewById(R.id.quizAnsA);
        Btn_ans_B = findViewById(R.id.quizAnsB);
        Btn_ans_C = findViewById(R.id.quizAnsC);
        Btn_ans_D = findViewById(R.id.quizAnsD);
        quizQtnText = findViewById(R.id.quizQuestion);
        quizQtnCount = findViewById(R.id.questionCount);
        rightCountText = findViewById(R.id.rightAnsCount);
        wrongCountText = findViewById(R.id.wrongAnsCount);
        questionList = StaticDataModel.questionList;

        if (!questionList.isEmpty() && questionList.size() > 0) {

            // Integer.parseInt throws NumberFormatException if the first question's category id is
            // not a decimal number.
            cat_id = Integer.parseInt(questionList.get(0).getCat_id());


            // The first question is loaded before the listeners are set; setButtonClickState is
            // not called here, so the buttons keep their layout backgrounds.
            setRandomAnswer();

        } else {
            // finish() does not end onCreate, so the view setup below still runs when there are no
            // questions.
            finish();
        }

        animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.fade_in);
        next.setOnClickListener(this);
        // Next stays disabled until checkCorrectAnswer has handled an answer.
        next.setClickable(false);
        quit.setOnClickListener(this);
        rightCountText.setText("" + QuizCoin);
        wrongCountText.setText("" + wrongAnsCount);
        Btn_ans_A.setOnClickListener(this);
        Btn_ans_B.setOnClickListener(this);
        Btn_ans_C.setOnClickListener(this);
        Btn_ans_D.setOnClickListener(this);


        // From API 21 the theme-aware getDrawable overload is used; older devices fall back to the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rightDrawable = getApplicationContext().getResources().getDrawable(R.drawable.right, getTheme());
            wrongDrawable = getApplicationContext().getResources().getDrawable(R.drawable.wrong, getTheme());
        } else {
            rightDrawable = getApplicationContext().getResources().getDrawable(R.drawable.right);
            wrongDrawable = getApplicationContext().getResources().getDrawable(R.drawable.wrong);
        }

        // An ad is requested only when a network is up; otherwise the ad view is set to GONE so it
        // takes no layout space.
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

    //this method tells if internet is available

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // All three checks must pass, so a network that is only connecting still gives false,
        // because isConnected must hold as well.
        if (netInfo != null && netInfo.isConnectedOrConnecting()
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each answer case passes the tapped button to checkCorrectAnswer.
        switch (v.getId()) {
            case R.id.next:
                NextButtonAction();

                break;

            case R.id.quizAnsA:
                checkCorrectAnswer(Btn_ans_A);

                break;

            case R.id.quizAnsB:
                checkCorrectAnswer(Btn_ans_B);
                break;

            case R.id.quizAnsC:
                checkCorrectAnswer(Btn_ans_C);

                break;

            case R.id.quizAnsD:
                checkCorrectAnswer(Btn_ans_D);

                break;
            case R.id.quit:
                QuitQuizDialog();

                break;

        }
    }

    private void NextButtonAction() {
        // Example: with questionsNo of 11 the counter first shows 1/10; after the tenth answer
        // Next raises QuestionCount to 11, 11 < 11 fails and the final dialog opens, which records
        // 10 questions answered.
        QuestionCount++;

        if (QuestionCount < StaticDataModel.questionsNo) {


            setRandomAnswer();


            // Clears the previous question's right/wrong backgrounds and icons and makes the four
            // answer buttons tappable again.
            setButtonClickState(true);
        } else {
            TimeQuitQuizDialog("You have attempted all Questions.\n\nShow score?");
        }


        // Disabled in both branches, so Next cannot skip the newly loaded question before it is
        // answered.
        next.setClickable(false);
        // The fade-in plays on the question text in both branches, including when the final dialog
        // is shown.
        quizQtnText.startAnimation(animFadein);
    }

    private void checkCorrectAnswer(Button answerButton) {
        // The answer buttons are locked first, so only one answer per question is counted.
        setButtonClickState(false);

        // setAnswerColor returns true when the tapped option is wrong, so this first branch is the
        // wrong-answer path.
        if (setAnswerColor(answerButton)) {
            // highlight the correct answer, stopping at the first match
            if (setCorrectAnswerColor(Btn_ans_A) && setCorrectAnswerColor(Btn_ans_B)
                    && setCorrectAnswerColor(Btn_ans_C)) {
                setCorrectAnswerColor(Btn_ans_D);
            }
            wrongAnsCount++;

        } else {
            // A correct answer adds one to the round tally and two to the stored total through
            // setIncreasedScoreCount.
            QuizCoin++;
            setIncreasedScoreCount();
        }
        upDateWrongRightScoreCounts();

        // Next becomes usable only once an answer has been scored.
        next.setClickable(true);
    }

    /**
     * Gives the tapped button the correct background and right icon on a text match, otherwise the
     * wrong background and wrong icon; the result is inverted, so false means the answer was
     * correct.
     */
    private boolean setAnswerColor(Button ansBtn) {
        String txt = ansBtn.getText().toString();
        if (correct_ans.equals(txt)) {
            ansBtn.setBackgroundResource(R.drawable.bg_button_rounded_correct);
            ansBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    rightDrawable, null);
            return false;

        } else {
            ansBtn.setBackgroundResource(R.drawable.bg_button_rounded_wrong);
            ansBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    wrongDrawable, null);
            return true;
        }

    }

    /**
     * Only changes a button whose text matches; it returns false on a match, which stops the &&
     * chain in checkCorrectAnswer at that button and leaves the other buttons unchanged.
     */
    private boolean setCorrectAnswerColor(Button ansBtn) {
        String txt = ansBtn.getText().toString();
        if (correct_ans.equals(txt)) {
            ansBtn.setBackgroundResource(R.drawable.bg_button_rounded_correct);
            ansBtn.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    rightDrawable, null);
            return false;

        } else {
            return true;
        }
    }

    /**
     * With false it only disables the four buttons; with true it also resets their backgrounds and
     * removes any right/wrong icon, ready for a new question.
     */
    private void setButtonClickState(boolean state) {
        Btn_ans_A.setClickable(state);
        Btn_ans_B.setClickable(state);
        Btn_ans_C.setClickable(state);
        Btn_ans_D.setClickable(state);

        if (state) {
            Btn_ans_A
                    .setBackgroundResource(R.drawable.bg_button_rounded);
            Btn_ans_B
                    .setBackgroundResource(R.drawable.bg_button_rounded);
            Btn_ans_C
                    .setBackgroundResource(R.drawable.bg_button_rounded);
            Btn_ans_D
                    .setBackgroundResource(R.drawable.bg_button_rounded);
            Btn_ans_A.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            Btn_ans_B.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            Btn_ans_C.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
            Btn_ans_D.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    null, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Keeps a reference to the menu; no items are inflated here, and returning true lets the
        // menu be shown.
        this.menu = menu;
        return true;
    }

    private int getTotalScoreCount() {
        LoginSessionManager sessionManager = new LoginSessionManager(
                getApplicationContext());
        return sessionManager.getScoreCount();
    }

    private void setIncreasedScoreCount() {
        // Read-modify-write of the score kept by LoginSessionManager: each call adds 2, so a
        // stored 10 becomes 12.
        LoginSessionManager sessionManager = new LoginSessionManager(
                getApplicationContext());
        int prevCount = sessionManager.getScoreCount();
        sessionManager.createScoreSession(prevCount + 2);
    }

    private void setRandomAnswer() {

        // Order matters: correct_ans is set before the options are shuffled, and initViews then
        // pushes the new texts to the views. If no question in the list has the drawn id, nothing
        // is updated and the previous question stays on screen.
        int number = getRandomNumber();

        QuestionDataModel model = getQuestionById(number);
        if (model != null) {
            question = model.getQuestion();
            correct_ans = model.getAns_a();
            int id = getRandomAnswerID(number);
            setRandomAnswerView(id, model);
            initViews();
        } else
            return;

    }

    private QuestionDataModel getQuestionById(int number) {

        // Linear scan that compares each qus_id string with the decimal text of number, so 57
        // matches "57" but not "057"; it returns the first match, or null if none matches or the
        // list is empty.
        if (questionList != null && questionList.size() > 0) {
            for (QuestionDataModel model : questionList) {

                if (model.getQus_id().equals("" + number))
                    return model;


            }
        } else {

            return null;
        }

        return null;
    }

    // this method is being called for finding which number should be displayed
    // in every category

    public int getRandomNumber() {

        sharedPreferences = getApplicationContext().getSharedPreferences(
                PREF_NAME, MODE_PRIVATE);

        DataBaseHandlerQuestion db = new DataBaseHandlerQuestion(
                getApplicationContext());

        int category_id = cat_id;

        // The database draw and the flag updates below all use the category of the current round.
        int number = db.getRandomNumber(category_id);
        // 0 means every question of the category is flagged: clear the flags and draw again.
        if (number == 0) {
            db.setFlag_zero(category_id);
            number = db.getRandomNumber(category_id);
        }

        Log.e("a- random number ", String.valueOf(number));

        //setting the flag of the question


        db.setFlag(number);


        //calculation of counter for list of Boly Category


        if (category_id == 1) {

            // Categories 1 to 10 each have their own counter; an id outside that range is still
            // drawn and returned, but no counter changes.
            count_list_boly = count_list_boly + 1;
            Log.e("a-boly quiz counter", String.valueOf(count_list_boly));

            Log.e("save", String.valueOf(count_list_boly));

            //checking if all questions from a category is done then set flag to 0 again for all questions

            if (count_list_boly > 1454) {
                Log.e("a-set counter 0 bolyQ", "----------------------");
                // On the 1455th draw in category 1 the counter passes 1454, so it drops back to 0
                // and all flags of category 1 are cleared. This is separate from the clearing done
                // above when the database returns 0.
                count_list_boly = 0;
                db.setFlag_zero(1);
            }
        } else if (category_id == 2) {

            count_bigB = count_bigB + 1;
            Log.e("a-big B counter", String.valueOf(count_bigB));

            Log.e("save bigB", String.valueOf(count_bigB));

            //checking if all questions from a category is done then set flag to 0 again for all questions

            if (count_bigB > 474) {
                Log.e("a-set counter 0 BigB", "----------------------");
                count_bigB = 0;
                db.setFlag_zero(2);
            }
        } else if (category_id == 3) {

            count_srk = count_srk + 1;
            Log.e("a- srk counter", String.valueOf(count_srk));


            //checking if all questions from a category is done then set flag to 0 again for all questions

            if (count_srk > 471) {
                Log.e("a-set counter 0 SRK", "----------------------");
                count_srk = 0;
                db.setFlag_zero(3);
            }
        } else if (category_id == 4) {

            count_salman = count_salman + 1;
            Log.e("a- salman counter", String.valueOf(count_salman));

            //checking if all questions from a category is done then set flag to 0 again for all questions

            if (count_salman > 473) {
                Log.e("a-set counter 0 salman", "----------------------");
                count_salman = 0;
                db.setFlag_zero(4);
            }
        } else if (category_id == 5) {

            count_kareena = count_kareena + 1;
            Log.e("a- kareena counter", String.valueOf(count_kareena));

            //checking if all questions from a category is done then set flag to 0 again for all questions

            if (count_kareena > 117) {
                Log.e("a-set counter 0 karena", "----------------------");
                count_kareena = 0;
                db.setFlag_zero(5);
            }
        } else if (category_id == 6) {

            count_deepika = count_deepika + 1;
            Log.e("a-deepika counter", String.valueOf(count_deepika));

            if (count_deepika > 114) {
                Log.e("a-counter set 0 deepika", " -----------------");
                count_deepika = 0;
                db.setFlag_zero(6);
            }
        }

        else if (category_id == 7) {

            count_katrina = count_katrina + 1;
            Log.e("a-katrina counter", String.valueOf(count_katrina));

            if (count_katrina > 130) {
                Log.e("a-counter set 0 katrina", " -----------------");
                count_katrina = 0;
                db.setFlag_zero(7);
            }
        }
        else if (category_id == 8) {

            count_kangana = count_kangana + 1;
            Log.e("a-kangana counter", String.valueOf(count_kangana));

            if (count_kangana > 104) {
                Log.e("a-counter set 0 kangana", "-----------------");
                count_kangana = 0;
                db.setFlag_zero(8);
            }
        }

        else if (category_id == 9) {

            count_amir = count_amir + 1;
            Log.e("a-amir counter", String.valueOf(count_amir));

            if (count_amir > 214) {
                Log.e("a-counter set 0 amir", " -----------------");
                count_amir = 0;
                db.setFlag_zero(9);
            }
        } else if (category_id == 10) {

            // Same pattern for category 10: the 182nd draw takes the counter past 181, which
            // resets it and clears the category's flags.
            count_dialog = count_dialog + 1;
            Log.e("a-dialog counter", String.valueOf(count_dialog));

            if (count_dialog > 181) {
                Log.e("a-counter set 0 dialog", " reset vlaues -----------------");
                count_dialog = 0;
                db.setFlag_zero(10);
            }
        }


        // return last question which was found

        Log.e("zzz last return ", String.valueOf(number));

        // The returned id has already been flagged and counted; setRandomAnswer then looks it up
        // in questionList.
        return number;
    }

    private int getRandomAnswerID(int number) {

        Random randomNumberGenerator = new Random(); // Init Random number generator
        // nextInt(4) yields 0 to 3, so the result is 1 to 4; the number argument plays no part in
        // the draw.
        int ansRand = randomNumberGenerator.nextInt(4) + 1; // Get a random number

        Log.e("Random ", ansRand + "");
        return ansRand;
    }

    private void setRandomAnswerView(int ansRand, QuestionDataModel model) {
        // Each case puts ans_a, the correct answer, on a different button: case 1 on A, 2 on B, 3
        // on C, 4 on D. The other three options fill the remaining slots in the order listed.
        switch (getRandomAnswerID(ansRand)) {
            case 1:
                ans_A = model.getAns_a();
                ans_B = model.getAns_c();
                ans_C = model.getAns_d();
                ans_D = model.getAns_b();
                break;
            case 2:
                ans_A = model.getAns_c();
                ans_B = model.getAns_a();
                ans_C = model.getAns_d();
                ans_D = model.getAns_b();
                break;
            case 3:
                ans_A = model.getAns_b();
                ans_B = model.getAns_d();
                ans_C = model.getAns_a();
                ans_D = model.getAns_c();
                break;
            case 4:
                ans_A = model.getAns_d();
                ans_B = model.getAns_b();
                ans_C = model.getAns_c();
                ans_D = model.getAns_a();
                break;
            default:
                ans_A = model.getAns_d();
                ans_B = model.getAns_b();
                ans_C = model.getAns_c();
                ans_D = model.getAns_a();
                break;

        }

    }

    private void initViews() {
        quizQtnText.setText(question);
        Btn_ans_A.setText(ans_A);
        Btn_ans_B.setText(ans_B);
        Btn_ans_C.setText(ans_C);
        Btn_ans_D.setText(ans_D);
        // The total shown is questionsNo - 1 because the round ends when QuestionCount reaches
        // questionsNo; for example, a questionsNo of 21 shows x/20.
        quizQtnCount.setText(QuestionCount + "/" + (StaticDataModel.questionsNo - 1));
    }

    private void QuitButtonAction() {
        try {
            StaticDataModel.CompletionCorrectAnswerCount = QuizCoin;
            StaticDataModel.CompletionQuestion = QuestionCount - 1;
            startActivity(new Intent(getApplicationContext(), ScoreBoardActivity.class));
            finish();
        } catch (Exception e) {
            finish();
        }

    }

    private void upDateWrongRightScoreCounts() {
        // Called after every answer so the visible tallies match QuizCoin and wrongAnsCount.
        rightCountText.setText("" + QuizCoin);
        wrongCountText.setText("" + wrongAnsCount);
    }

    private void QuitQuizDialog() {

        final Dialog dialog;

        // The confirmation dialog is themed with R.style.Dialog on API 11 and above, and with the
        // app theme below that.
        if (honeycombOrNewer())
            dialog = new Dialog(QuestionActivity.this, R.style.Dialog);
        else
            dialog = new Dialog(QuestionActivity.this, R.style.AppTheme);

        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setContentView(R.layout.sure_quit);
        dialog.getWindow().setBackgroundDrawableResource(R.color.tool);
        dialog.setTitle("QUIT");
        Button dialogCancelButton = dialog.findViewById(R.id.cancel);
        Button dialogOkButton = dialog.findViewById(R.id.ok);

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the quiz carries on with its current state.
                dialog.dismiss();

            }
        });
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticDataModel.CompletionCorrectAnswerCount = QuizCoin;
                // Here the on-screen question number is recorded without subtracting one, so it
                // includes the question currently shown.
                StaticDataModel.CompletionQuestion = QuestionCount;
                startActivity(new Intent(getApplicationContext(),
                        ScoreBoardActivity.class));
                finish();
            }
        });
        dialog.show();
        // Made non-cancelable after showing, so neither the back key nor a touch outside closes it
        // and one of the two buttons must be chosen.
        dialog.setCancelable(false);
    }

    private boolean honeycombOrNewer() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private void TimeQuitQuizDialog(String message) {
        Dialog dialog = null;
        if (honeycombOrNewer())
            dialog = new Dialog(QuestionActivity.this, R.style.Dialog);
        else
            dialog = new Dialog(QuestionActivity.this, R.style.AppTheme);

        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // End-of-round dialog titled with the category name; the caller supplies the message, and
        // the only exit is the OK button.
        dialog.setContentView(R.layout.activity_mean);
        dialog.getWindow().setBackgroundDrawableResource(R.color.tool);
        dialog.setTitle("Level - " + StaticDataModel.categoryName);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        Button dialogOkButton = dialog.findViewById(R.id.ok);

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticDataModel.CompletionCorrectAnswerCount = QuizCoin;
                // QuestionCount has already been raised past the last question, so subtracting one
                // gives the number answered.
                StaticDataModel.CompletionQuestion = QuestionCount-1;
                startActivity(new Intent(getApplicationContext(),
                        ScoreBoardActivity.class));
                finish();
            }
        });

        dialog.show();
        // Not cancelable, so the round can only end by going to the score board.
        dialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled during the quiz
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
