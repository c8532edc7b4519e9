/*
 * Drives an update throttle with a hand-moved clock and checks that a check falls due only after a
 * week, and that the week restarts when the stored version changes.
 */
package font;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.base.Ticker;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class UpdateThrottleTest {
    private static final long DAY = TimeUnit.DAYS.toMillis(1);
    /**
     * Milliseconds; each step moves this forward, and the ticker reads it live.
     */
    private long now = 1_000_000_000_000L;

    @Test
    void checkIsDueOnlyAWeekAfterTheLastOneForTheSameVersion() throws Exception {
        Ticker clock = new Ticker() {
            @Override
            public long read() {
                return now;
            }
        };
        // Binding the ticker into the test injector makes the throttle read this clock, not real
        // time.
        TestApp app = new TestApp(binder -> binder.bind(Ticker.class).toInstance(clock));
        UpdateThrottle throttle = app.get(UpdateThrottle.class);

        assertFalse(throttle.isCheckDue(), "first start");
        now += 6 * DAY;
        assertFalse(throttle.isCheckDue(), "six days later");
        now += 2 * DAY;
        assertTrue(throttle.isCheckDue(), "eight days later");
        throttle.markChecked();
        now += DAY;
        assertFalse(throttle.isCheckDue(), "a day after a check");

        now += 30 * DAY;
        // Storing another version under checkVersion is expected to make the next call count as a
        // new version's first start.
        app.prefs.put("checkVersion", "0.9.0");
        assertFalse(throttle.isCheckDue(), "first start of a new version");
        now += 8 * DAY;
        assertTrue(throttle.isCheckDue(), "a week into the new version");
    }
}
