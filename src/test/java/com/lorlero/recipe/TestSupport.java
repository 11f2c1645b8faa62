package com.lorlero.recipe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import recipeservice.RecipeService;

/**
 * Starts the replacement recipe service once, and waits for the app's background answers.
 */
final class TestSupport {

    private TestSupport() {
    }

    static RecipeService service() throws Exception {
        return RecipeService.start();
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 seconds.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // This is a wall-clock deadline, because answers come over real sockets from the service's
        // own threads, not from the looper.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass runs what the background work has posted to the main looper. The sleep
            // then gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs whatever the final answer posted, so the caller sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the list to get its adapter, as the app's answer arrives.
     */
    static RecyclerView loaded(final RecyclerView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    /**
     * Scrolls the row into view and taps its view of the given id.
     */
    static void tap(RecyclerView list, int position, int viewId) {
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition finds only rows that have been laid out. Without this
        // layout after the scroll, it can give null.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /**
     * Lays the view out as on a 1080 x 1920 screen.
     */
    static void layout(View view) {
        // Runs pending posts, such as an adapter being set, before measuring.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * The message of the first alert shown after the given number of dialogs, or null.
     */
    static String alertAfter(int dialogs) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Starts at the caller's count and passes over dialogs that are not alerts. With two
        // dialogs already shown, alertAfter(2) looks from the third onward.
        for (int i = dialogs; i < shown.size(); i++) {
            if (shown.get(i) instanceof AlertDialog) {
                return ((TextView) shown.get(i).findViewById(android.R.id.message)).getText().toString();
            }
        }
        return null;
    }

    /**
     * Waits until an alert appears past the given count, then returns its message.
     */
    static String waitForAlert(final int dialogs) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return alertAfter(dialogs) != null;
            }
        });
        return alertAfter(dialogs);
    }
}
