/*
 * Runs the ad SDK's init end to end through SdkInitializer and InstallReferrerListener. Each
 * InitListener call records the outcome, the SDK status, whether it ran on the main looper and how
 * many GreedyGameAds log lines existed by then. The init helper waits for the background init to
 * post its outcome to the main looper, checks nothing arrived early, then runs the post. The tests
 * cover a success whose install referrer lookup runs once, guarded by a shared preference. They
 * also cover a skipped lookup when tracking is off and a failure on a blank app id.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerListenerTest {
    /**
     * Filled by the listener in record; JUnit makes a fresh test object per test, so each test
     * starts empty.
     */
    final List<String> events = new ArrayList<>();

    // Each event: outcome, status, on the main looper, SDK hook (success / failure callback) logs so far.
    void record(String outcome) {
        // The log count tells whether the SDK's own success or failure hook had already logged
        // when this listener ran.
        events.add(outcome + " " + GreedyGameAds.Companion.getInstance().status + " "
                + (Looper.myLooper() == Looper.getMainLooper()) + " " + logs("GreedyGameAds").size());
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    GreedyGameAds init(String appId, boolean tracking) throws InterruptedException {
        AppConfig config = new AppConfig(RuntimeEnvironment.getApplication(), appId, tracking);
        GreedyGameAds ads = GreedyGameAds.initWith(config, new InitListener() {
            @Override
            public void onInitSuccess() {
                record("success");
            }

            @Override
            public void onInitFailed(InitError cause) {
                record(cause.name());
            }
        });
        // The outcome comes from the init thread as a post to the main looper.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Waits up to 500 × 10 ms = 5 s for the init thread to post something to the main looper.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        // Nothing may be recorded before the main looper runs, so the outcome must arrive through
        // that post.
        assertTrue(events.isEmpty());
        // Runs the posted outcome on the main looper, where record sees true for the looper check.
        main.idle();
        return ads;
    }

    @Test
    public void successRecordsTimeAndRunsLookupOnce() throws Exception {
        long before = System.currentTimeMillis();
        AppConfig config = init("app", true).config;
        // The stored duration must lie between 0 and the time measured around the whole init.
        assertTrue(config.initDurationMillis >= 0
                && config.initDurationMillis <= System.currentTimeMillis() - before);
        // A log count of 1 means the SDK's success hook logged before this listener heard of the
        // success.
        assertEquals("[success INITIALIZED true 1]", events.toString());
        // Robolectric gives each test a fresh application, so this flag was set by this init's
        // lookup.
        assertTrue(config.getSharedPrefHelper().getBoolean("install_referrer_already_sent", false));

        events.clear();
        // A second init in the same test finds the flag already set.
        init("app", true);
        assertEquals("[success INITIALIZED true 2]", events.toString());
        // Only the first init looked up the referrer; the second logged that the signal was
        // already fired, and the SDK log count grew to 2.
        assertEquals("[ Getting referral info, Install referrer received, Install tracker signal already fired]",
                logs("InstallReferrerHlpr").toString());
    }

    @Test
    public void disabledTrackingSkipsLookup() throws Exception {
        AppConfig config = init("app", false).config;
        assertEquals("[Install tracking disabled.]", logs("InstallReferrerHlpr").toString());
        // With tracking off, the lookup never runs and the flag stays unset.
        assertFalse(config.getSharedPrefHelper().getBoolean("install_referrer_already_sent", false));
    }

    @Test
    public void blankAppIdFailsThenRunsSdkHook() throws Exception {
        init(" ", true);
        // A space-only id fails as INVALID_APP_ID, the status is back to UNINITIALIZED and the SDK
        // hook has not logged yet.
        assertEquals("[INVALID_APP_ID UNINITIALIZED true 0]", events.toString());
        // The failure hook logged once, after the listener had heard of the failure.
        assertEquals(1, logs("GreedyGameAds").size());
    }
}
