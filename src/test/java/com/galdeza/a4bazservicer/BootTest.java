/*
 * Checks that the app boots under Robolectric with G as its Application and Persian ("fa") as the
 * first locale, and that MainActivity's first screen contains both the try-again layout and the
 * loading progress bar.
 */
package com.galdeza.a4bazservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BootTest extends AppTest {
    @Test
    public void mainActivityBootsWithTheAppAndShowsItsFirstScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof G);
        assertEquals("fa", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        MainActivity activity = open(MainActivity.class);
        assertNotNull(activity.findViewById(R.id.LinearLayout_tryAgain));
        assertNotNull(activity.findViewById(R.id.ProgressBar_loding));
    }
}
