package com.lorreZa;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorreZa.helpers.Singleton;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertTrue;

public class CardEditorTest extends AppTest {

    private int cardShown() {
        return Singleton.CURRENT_CARD % Singleton.getInstance().resources.size();
    }

    private void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        waitFor(() -> page().getEditText() != null && page().getEditText().getVisibility() == View.VISIBLE
                && page().getArguments().getInt("position") == cardShown());
    }

    @Test
    public void arrowsMoveOneCardEachWayAndLoop() {
        MainActivity activity = startApp().get();
        tap(activity, R.id.right);
        assertEquals(1, cardShown());
        tap(activity, R.id.left);
        assertEquals(0, cardShown());
        tap(activity, R.id.left);
        assertEquals(1, cardShown());
        assertEquals(View.VISIBLE, page().getView().findViewById(R.id.cardImage).getVisibility());
    }

    @Test
    public void typedTextStaysWithTheCardsAsTheyChange() {
        MainActivity activity = startApp().get();
        tapText(activity);
        page().getEditText().getText().append("Forgive me");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right).getVisibility());
        activity.onBackPressed();
        keyboard(activity, 0);
        tap(activity, R.id.right);
        EditText text = page().getEditText();
        assertEquals(1, page().getArguments().getInt("position"));
        assertEquals("Forgive me", text.getText().toString());
    }

    private static void assertPanelClosed(MainActivity activity) {
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.textLayout).getVisibility());
        assertNotEquals(View.VISIBLE, activity.findViewById(R.id.textManipulateLayout).getVisibility());
        for (int id : new int[]{R.id.left, R.id.right, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void closeOptionAndBackClosePanelsAndBackLeavesTheApp() {
        MainActivity activity = startApp().get();
        openPanel(activity, R.id.textOption2);
        ListView fonts = activity.findViewById(R.id.fontListView);
        fonts.performItemClick(fonts.getChildAt(1), 1, 1);
        idle();
        activity.findViewById(R.id.textOption6).performClick();
        idle();
        assertPanelClosed(activity);

        openPanel(activity, R.id.textOption3);
        activity.onBackPressed();
        idle();
        assertPanelClosed(activity);

        tapText(activity);
        activity.findViewById(R.id.textOption6).performClick();
        keyboard(activity, 0);
        assertPanelClosed(activity);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
