/*
 * End-to-end Robolectric tests that walk the quiz as a user would, opening each screen from the
 * intent the previous one started. A level row leads to the question count screen. Continue loads
 * the level's questions into StaticDataModel and opens the quiz. Answering or quitting ends on the
 * score board. AsyncTasks run inline so loading finishes within a tap. The helpers find the
 * correct button by matching the shown question against StaticDataModel.questionList and taking
 * its ans_a.
 */
package com.dalvolin.hpgkquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvolin.databasehandling.DataBaseHandlerQuestion;
import com.dalvolin.datamodel.QuestionDataModel;
import com.dalvolin.datamodel.StaticDataModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashSet;
import java.util.Set;

/** From the level list through the question count and the quiz to the score board. */
@RunWith(RobolectricTestRunner.class)
public class QuizFlowTest {

    /**
     * The answer buttons in the order answer() scans them, so a wrong pick is the first
     * non-matching one in this order.
     */
    private static final int[] ANSWERS = {R.id.quizAnsA, R.id.quizAnsB, R.id.quizAnsC, R.id.quizAnsD};

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The level list with the row of a level tapped: the screen for the question count. */
    private CustomizeActivity customize(int level) {
        CategoryListActivity levels = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        ListView list = levels.findViewById(R.id.categoryList);
        // Item positions are zero-based, so level 1 is position 0; no row view is passed.
        list.performItemClick(null, level - 1, level - 1);
        return Ui.next(levels, CustomizeActivity.class);
    }

    /** A quiz of the level, with Qminus held for the given time first. */
    private QuestionActivity quiz(int level, long lessMillis) {
        CustomizeActivity customize = customize(level);
        // Holding Qminus lowers the count from its default before Continue; 0 keeps the default,
        // which the tests show as 20.
        if (lessMillis > 0) {
            Ui.hold(customize.findViewById(R.id.Qminus), lessMillis);
        }
        Ui.tap(customize.findViewById(R.id.ContinueBtn));
        return Ui.next(customize, QuestionActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Button answer(QuestionActivity quiz, boolean right) {
        String question = text(quiz, R.id.quizQuestion);
        // Stays null if no loaded question matches the shown text, and then no button is found as
        // right.
        String correct = null;
        for (QuestionDataModel model : StaticDataModel.questionList) {
            if (model.getQuestion().equals(question)) {
                correct = model.getAns_a();
            }
        }
        for (int id : ANSWERS) {
            Button button = quiz.findViewById(id);
            // Compares "label equals correct" with the wanted flag: right=true returns the
            // matching button, right=false the first button that does not match.
            if (button.getText().toString().equals(correct) == right) {
                return button;
            }
        }
        throw new AssertionError("no such answer for " + question);
    }

    private static int background(Button button) {
        // The drawable resource the background was built from, so answer marks are checked by
        // resource id.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void holdingPlusRaisesTheCountAndContinueLoadsTheLevelsQuestions() {
        CustomizeActivity customize = customize(2);
        // A one-second hold pushes the count past the default of 20, so a held button keeps
        // stepping.
        Ui.hold(customize.findViewById(R.id.Qplus), 1000);
        int count = Integer.parseInt(text(customize, R.id.QCount));
        assertTrue(count > 20);

        Ui.tap(customize.findViewById(R.id.ContinueBtn));
        // The loading dialog exists but is already dismissed, because the inline task finished
        // within the tap.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        assertFalse(wait.isShowing());
        QuestionActivity quiz = Ui.next(customize, QuestionActivity.class);

        // questionsNo is one more than the shown count, for example 26 for a count of 25, while
        // the header shows 1/count.
        assertEquals(count + 1, StaticDataModel.questionsNo);
        // All 22 questions of level 2 are loaded whatever count was chosen.
        assertEquals(22, StaticDataModel.questionList.size());
        for (QuestionDataModel model : StaticDataModel.questionList) {
            assertEquals("2", model.getCat_id());
        }
        assertEquals("1/" + count, text(quiz, R.id.questionCount));
    }

    /** The count stays within 5..100, and Back opens the level list. */
    @Test
    public void countStaysBetweenFiveAndHundredAndBackOpensTheLevelList() {
        CustomizeActivity customize = customize(1);
        // Three seconds of Qminus would pass below 5, but the count stops at 5; twelve seconds of
        // Qplus stop at 100.
        Ui.hold(customize.findViewById(R.id.Qminus), 3000);
        assertEquals("5", text(customize, R.id.QCount));
        Ui.hold(customize.findViewById(R.id.Qplus), 12000);
        assertEquals("100", text(customize, R.id.QCount));

        // Back finishes this screen and starts the level list.
        customize.onBackPressed();
        assertTrue(customize.isFinishing());
        Ui.next(customize, CategoryListActivity.class);
    }

    @Test
    public void answersAreMarkedCountedAndScored() {
        QuestionActivity quiz = quiz(1, 0);
        Button next = quiz.findViewById(R.id.next);
        // Next before any answer leaves the header at 1/20.
        Ui.tap(next);
        assertEquals("Next does nothing before an answer", "1/20", text(quiz, R.id.questionCount));

        Button right = answer(quiz, true);
        Ui.tap(right);
        assertEquals("1", text(quiz, R.id.rightAnsCount));
        assertEquals(R.drawable.bg_button_rounded_correct, background(right));
        // One right answer from a fresh score of 0 leaves the stored score at 2.
        assertEquals(2, new LoginSessionManager(quiz).getScoreCount());
        // Once a question is answered, further taps count nothing.
        Ui.tap(answer(quiz, false));
        assertEquals("a second tap counts nothing", "0", text(quiz, R.id.wrongAnsCount));

        Ui.tap(next);
        assertEquals("2/20", text(quiz, R.id.questionCount));
        right = answer(quiz, true);
        // The new question's buttons start with the plain background, so the previous marks are
        // cleared.
        assertEquals(R.drawable.bg_button_rounded, background(right));
        Button wrong = answer(quiz, false);
        Ui.tap(wrong);
        assertEquals("1", text(quiz, R.id.wrongAnsCount));
        assertEquals("1", text(quiz, R.id.rightAnsCount));
        assertEquals(R.drawable.bg_button_rounded_wrong, background(wrong));
        // A wrong tap marks the tapped button as wrong and the right one as correct; the score
        // stays 2, so a wrong answer takes nothing away.
        assertEquals(R.drawable.bg_button_rounded_correct, background(right));
        assertEquals(2, new LoginSessionManager(quiz).getScoreCount());
    }

    /** The answer is put in every slot, and no question comes twice in a quiz. */
    @Test
    public void aQuizNeverRepeatsAQuestion() {
        QuestionActivity quiz = quiz(3, 0);
        Set<String> questions = new HashSet<>();
        Set<Integer> slots = new HashSet<>();
        // Twenty of level 3's 22 questions, each text new; slots collects where the right answer
        // sat, and more than one slot shows its position varies.
        for (int i = 1; i <= 20; i++) {
            assertTrue(questions.add(text(quiz, R.id.quizQuestion)));
            Button right = answer(quiz, true);
            slots.add(right.getId());
            Ui.tap(right);
            Ui.tap(quiz.findViewById(R.id.next));
        }
        assertEquals("20", text(quiz, R.id.rightAnsCount));
        assertTrue(slots.size() > 1);
    }

    @Test
    public void theLastQuestionLeadsThroughTheEndDialogToTheScoreBoard() {
        // A two-second Qminus hold brings the count from 20 down to 5, so the fifth Next ends the
        // quiz.
        QuestionActivity quiz = quiz(2, 2000);
        for (int i = 1; i <= 5; i++) {
            // Only question 3 is answered wrong, giving 4 right out of 5 on the score board.
            Ui.tap(answer(quiz, i != 3));
            Ui.tap(quiz.findViewById(R.id.next));
        }
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertEquals("You have attempted all Questions.\n\nShow score?",
                ((TextView) end.findViewById(R.id.message)).getText().toString());

        Ui.tap(end.findViewById(R.id.ok));
        ScoreBoardActivity score = Ui.next(quiz, ScoreBoardActivity.class);
        assertEquals("5", text(score, R.id.qtnCount));
        assertEquals("4", text(score, R.id.qtnScoreCount));
    }

    /** Quit asks first; Cancel stays, OK opens the score board; Back does nothing. */
    @Test
    public void quitAsksBeforeTheScoreBoardAndBackStays() {
        QuestionActivity quiz = quiz(1, 0);
        // Back on the quiz screen is ignored, and the activity keeps running.
        quiz.onBackPressed();
        assertFalse(quiz.isFinishing());

        Ui.tap(answer(quiz, true));
        Ui.tap(quiz.findViewById(R.id.quit));
        Dialog sure = ShadowDialog.getLatestDialog();
        Ui.tap(sure.findViewById(R.id.cancel));
        assertFalse(sure.isShowing());
        // Cancel only closes the prompt; no screen is started.
        assertNull(shadowOf(quiz).getNextStartedActivity());

        Ui.tap(quiz.findViewById(R.id.quit));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        ScoreBoardActivity score = Ui.next(quiz, ScoreBoardActivity.class);
        // Quitting on the first question shows 1 question and 1 right, not the chosen count of 20.
        assertEquals("1", text(score, R.id.qtnCount));
        assertEquals("1", text(score, R.id.qtnScoreCount));
    }

    /** A level whose questions have all been drawn starts over. */
    @Test
    public void aUsedUpLevelStillGivesAQuiz() {
        DataBaseHandlerQuestion db = new DataBaseHandlerQuestion(RuntimeEnvironment.getApplication());
        // Flags all 22 questions of level 1; the quiz must still show a question and accept an
        // answer.
        for (int id = 1; id <= 22; id++) {
            db.setFlag(id);
        }
        QuestionActivity quiz = quiz(1, 0);
        assertNotEquals("", text(quiz, R.id.quizQuestion));
        Ui.tap(answer(quiz, false));
        assertEquals("1", text(quiz, R.id.wrongAnsCount));
    }

    @Test
    public void scoreBoardLeadsBackToTheLevelsOrToANewQuiz() {
        QuestionActivity quiz = quiz(1, 0);
        Ui.tap(quiz.findViewById(R.id.quit));
        Ui.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        // This one score intent builds three separate score boards below, one for each way out.
        Intent toScore = shadowOf(quiz).getNextStartedActivity();

        ScoreBoardActivity score = Robolectric.buildActivity(ScoreBoardActivity.class, toScore).setup().get();
        assertEquals("1", text(score, R.id.qtnCount));
        assertEquals("0", text(score, R.id.qtnScoreCount));
        Ui.tap(score.findViewById(R.id.ScoreCloseBtn));
        // Close finishes the board and opens the level list; Back does the same, and Play again
        // opens the question count screen.
        assertTrue(score.isFinishing());
        Ui.next(score, CategoryListActivity.class);

        score = Robolectric.buildActivity(ScoreBoardActivity.class, toScore).setup().get();
        score.onBackPressed();
        Ui.next(score, CategoryListActivity.class);

        score = Robolectric.buildActivity(ScoreBoardActivity.class, toScore).setup().get();
        Ui.tap(score.findViewById(R.id.playAgain));
        Ui.next(score, CustomizeActivity.class);
    }
}
