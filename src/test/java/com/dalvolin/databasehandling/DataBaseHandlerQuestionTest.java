/*
 * Robolectric tests of the question table handler. Reading a level returns only that level's rows,
 * and inserted questions come back through the cursor's columns. The random draw returns an
 * unflagged question id of the level, or 0 once every one is flagged. Flags set by setFlag outlive
 * the handler because they are stored in the database file. setFlag_zero clears a whole level, and
 * dropDatabse deletes the file so the next handler copies the bundled one again.
 */
package com.dalvolin.databasehandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.dalvolin.datamodel.QuestionDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The bundled levels 1, 2 and 3 hold questions 1-22, 23-44 and 45-66. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerQuestionTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataBaseHandlerQuestion handler = new DataBaseHandlerQuestion(context);

    /**
     * Counts a level's rows and checks that column 2 of each holds that level id, so a wrong
     * filter fails even when the count happens to match; the cursor is closed here.
     */
    private int count(String level) {
        Cursor cursor = handler.getAllQuestions(level);
        int n = cursor.getCount();
        while (cursor.moveToNext()) {
            assertEquals(level, cursor.getString(2));
        }
        cursor.close();
        return n;
    }

    @Test
    public void getAllQuestionsGivesOnlyTheAskedLevel() {
        assertEquals(22, count("3"));
        assertEquals(0, count("9"));
    }

    @Test
    public void insertedQuestionsAreReadBackAndDeleteEmptiesTheTable() {
        QuestionDataModel question = new QuestionDataModel();
        question.setQus_id("67");
        question.setCat_id("4");
        question.setQuestion("Which river flows through Mandi?");
        question.setAns_a("Beas");
        question.setAns_b("Ravi");
        question.setAns_c("Sutlej");
        question.setAns_d("Chenab");
        ArrayList<QuestionDataModel> added = new ArrayList<>();
        added.add(question);
        assertTrue(handler.insertQuestions(added));

        // Cursor columns as read here: 1 question id, 2 level id, 3 text, 4 to 7 answers a to d.
        Cursor cursor = handler.getAllQuestions("4");
        assertTrue(cursor.moveToFirst());
        assertEquals(67, cursor.getInt(1));
        assertEquals("Which river flows through Mandi?", cursor.getString(3));
        assertEquals("Beas", cursor.getString(4));
        assertEquals("Chenab", cursor.getString(7));
        cursor.close();
        // Question 67 is the only one in level 4, so the draw has a single choice.
        assertEquals(67, handler.getRandomNumber(4));

        assertTrue(handler.deleteQuestions());
        assertEquals(0, count("1"));
        assertFalse(handler.deleteQuestions());
    }

    @Test
    public void randomDrawSkipsFlaggedQuestionsUntilTheLevelIsReset() {
        // Flags 21 of level 1's 22 questions, leaving id 22 as the only choice, which five draws
        // in a row must return.
        for (int id = 1; id <= 21; id++) {
            handler.setFlag(id);
        }
        for (int i = 0; i < 5; i++) {
            assertEquals(22, handler.getRandomNumber(1));
        }
        handler.setFlag(22);
        // With all of level 1 flagged the draw gives 0, while level 2, untouched, still draws from
        // 23 to 44.
        assertEquals(0, handler.getRandomNumber(1));
        int other = handler.getRandomNumber(2);
        assertTrue(other >= 23 && other <= 44);

        // Takes a level id, not a question id, and clears that level's flags so draws from 1 to 22
        // resume.
        handler.setFlag_zero(1);
        int drawn = handler.getRandomNumber(1);
        assertTrue(drawn >= 1 && drawn <= 22);
    }

    @Test
    public void flagsSurviveANewHandler() {
        for (int id = 23; id <= 44; id++) {
            handler.setFlag(id);
        }
        // A new handler after closing sees the flags, so they live in the file. count still finds
        // all 22 rows, so flags affect only the draw.
        handler.closebd();
        DataBaseHandlerQuestion later = new DataBaseHandlerQuestion(context);
        later.opendb();
        assertEquals(0, later.getRandomNumber(2));
        assertEquals(22, count("2"));
    }

    @Test
    public void dropRemovesTheDatabaseAndTheNextUseCopiesItAgain() {
        handler.setFlag(45);
        handler.closebd();
        assertTrue(handler.dropDatabse());
        assertFalse(context.getDatabasePath("Quiz").exists());

        DataBaseHandlerQuestion fresh = new DataBaseHandlerQuestion(context);
        for (int id = 46; id <= 66; id++) {
            fresh.setFlag(id);
        }
        // The fresh copy has lost the flag on 45, so with 46 to 66 flagged, 45 is the only
        // question left in level 3.
        assertEquals(45, fresh.getRandomNumber(3));
    }
}
