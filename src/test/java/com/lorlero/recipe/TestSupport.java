package com.lorlero.recipe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
