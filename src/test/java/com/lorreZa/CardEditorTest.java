/*
 * Drives the card pager as a user would: by the arrows, by dragging and through the text panels.
 * After each move it checks that Singleton.CURRENT_CARD, the page on screen and that page's
 * "position" argument agree. It also checks that typed text follows to the next card, and that the
 * close option and back close panels before back leaves the app.
 */
package com.lorreZa;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.lorreZa.helpers.Singleton;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CardEditorTest extends AppTest {

    /**
     * The card index behind the pager position, the same remainder the pager uses for each page's
     * "position" argument.
     */
    private int cardShown() {
        return Singleton.CURRENT_CARD % Singleton.getInstance().resources.size();
    }

    private void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Waits until the page on screen is the one for the new card, not just any page with its
        // text box up.
        waitFor(() -> page().getEditText() != null && page().getEditText().getVisibility() == View.VISIBLE
                && page().getArguments().getInt("position") == cardShown());
    }

    /** Drags the pager to the left by the distance in ten moves over the time, and lets go. */
    private static void drag(RecyclerViewPager list, int distance, int millis) {
        // E.g. distance 200 over 100 ms: moves to x 230, 210 … 50 at 10 ms steps, then lets go at
        // x 50 ten ms after the last move.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 250, 200, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * millis / 10, MotionEvent.ACTION_MOVE, 250 - step * distance / 10, 200, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + millis + 10, MotionEvent.ACTION_UP, 250 - distance, 200, 0));
    }

    @Test
    public void arrowsMoveOneCardEachWayAndLoop() {
        MainActivity activity = startApp().get();
        tap(activity, R.id.right);
        assertEquals(1, cardShown());
        tap(activity, R.id.left);
        assertEquals(0, cardShown());
        // Left of card 0 wraps to the last card, which is card 1 for the two cards this test
        // expects.
        tap(activity, R.id.left);
        assertEquals(1, cardShown());

        RecyclerViewPager list = activity.findViewById(R.id.list);
        int before = Singleton.CURRENT_CARD;
        // A quick 200 px fling, which turns the page.
        drag(list, 200, 100);
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getCurrentPosition() != before
                && page().getArguments().getInt("position") == cardShown());
        // The page-change listener keeps the shared index equal to the pager's position.
        assertEquals(list.getCurrentPosition(), Singleton.CURRENT_CARD);

        // a swipe let go part way settles back on the card shown, and the tools stay on it
        int swiped = Singleton.CURRENT_CARD;
        drag(list, 50, 400);
        // One child left means the page brought in during the drag is gone again.
        waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && list.getChildCount() == 1);
        assertEquals(swiped, list.getCurrentPosition());
        assertEquals(swiped, Singleton.CURRENT_CARD);

        openPanel(activity, R.id.textOption2);
        ((SeekBar) activity.findViewById(R.id.opacitySeekBar)).setProgress(33);
        EditText shown = list.getChildAt(0).findViewById(R.id.textView);
        // The seek bar's value reaches the page on screen as its text size, so the tools stayed on
        // that page after the swipe.
        assertEquals(33f, shown.getTextSize(), 0.01f);
    }

    @Test
    public void typedTextStaysWithTheCardsAsTheyChange() {
        MainActivity activity = startApp().get();
        tapText(activity);
        page().getEditText().getText().append("Forgive me");
        // While typing, the right arrow is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.right).getVisibility());
        activity.onBackPressed();
        keyboard(activity, 0);
        tap(activity, R.id.right);
        EditText text = page().getEditText();
        assertEquals(1, page().getArguments().getInt("position"));
        // The new card, at position 1, shows the text typed on card 0.
        assertEquals("Forgive me", text.getText().toString());
    }

    private static void assertPanelClosed(MainActivity activity) {
        // Checking for not visible lets both gone and invisible pass.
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
        // Back leaves the app only once no panel or keyboard is open.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
