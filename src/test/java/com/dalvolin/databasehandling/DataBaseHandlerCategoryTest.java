/*
 * Robolectric tests of the level table handler against the bundled database. The first open copies
 * the database file into place, and reading then gives the three bundled levels in order.
 * Inserting adds a fourth level whose access flag can be raised, and deleting clears the table.
 */
package com.dalvolin.databasehandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dalvolin.datamodel.CategoryDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHandlerCategoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataBaseHandlerCategory handler = new DataBaseHandlerCategory(context);

    @Test
    public void firstUseCopiesTheBundledLevels() {
        // The file is absent before any call, so the opendb call is what creates it.
        assertFalse(context.getDatabasePath("Quiz").exists());
        handler.opendb();
        handler.closebd();
        assertTrue(context.getDatabasePath("Quiz").exists());

        ArrayList<CategoryDataModel> levels = handler.getAllCategory();
        // The ids run "1", "2", "3", and every bundled level carries access flag 1.
        assertEquals(3, levels.size());
        String[] names = {"Easy", "Normal", "Hard"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], levels.get(i).getCat_Name());
            assertEquals(String.valueOf(i + 1), levels.get(i).getCat_Id());
            assertEquals(1, levels.get(i).getCat_Access_Flag());
        }
    }

    @Test
    public void insertedLevelIsListedAndItsAccessFlagUpdated() {
        CategoryDataModel expert = new CategoryDataModel();
        expert.setCat_Id("9");
        expert.setCat_Name("Expert");
        expert.setCat_Access_Flag(0);
        ArrayList<CategoryDataModel> added = new ArrayList<>();
        added.add(expert);
        assertTrue(handler.insertCategories(added));

        ArrayList<CategoryDataModel> levels = handler.getAllCategory();
        assertEquals(4, levels.size());
        // The inserted level comes last, at index 3, after the three bundled ones.
        CategoryDataModel stored = levels.get(3);
        assertEquals("Expert", stored.getCat_Name());
        assertEquals(0, stored.getCat_Access_Flag());

        // Returns the number of rows changed, here one. The flag becomes 1 although the model
        // passed in still holds 0.
        assertEquals(1, handler.updateCategory_Access_Flag(stored));
        assertEquals(1, handler.getAllCategory().get(3).getCat_Access_Flag());
    }

    @Test
    public void deleteEmptiesTheTableAndThenReportsNothingDeleted() {
        // True only when rows were removed; on the now empty table the second call gives false.
        assertTrue(handler.deleteCategory());
        assertEquals(0, handler.getAllCategory().size());
        assertFalse(handler.deleteCategory());
    }
}
