/*
 * Checks StrictLogger output by capturing standard error. Each line is expected to show the level,
 * the logger name, and the event's id, filled message and action joined by " - ". stderrOf is
 * public and static so PathUtilsTest can reuse it.
 */
package com.galdalor.portal.commons.api.logging;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdalor.portal.commons.logging.LogEvents;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

public class StrictLoggerTest {

    /**
     * Runs the action and returns what slf4j-simple wrote meanwhile to System.err.
     */
    public static String stderrOf(final Runnable action) {
        final PrintStream original = System.err;
        final ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Autoflush is on, so text reaches the buffer as soon as it is written. The finally block
        // restores the original stream even when the action throws, such as on a failing
        // assertion.
        System.setErr(new PrintStream(captured, true));
        try {
            action.run();
        } finally {
            System.setErr(original);
        }
        return captured.toString();
    }

    @Test
    void writesIdFilledMessageAndActionAtTheEventsLevel() {
        final StrictLogger logger = LoggerFactory.CM.logger(StrictLoggerTest.class);

        final String warn = stderrOf(() -> logger.warn(LogEvents.WARN.BAD_PATH_TREE_TRAVERSAL_ATTEMPT, "../x", "a.zip"));
        assertTrue(warn.contains("WARN " + StrictLoggerTest.class.getName()), warn);
        assertTrue(warn.contains("1PCM"), warn);
        assertTrue(warn.contains("The path ../x found in zipfile a.zip was a suspected malicious"), warn);
        assertTrue(warn.contains("Check Log for detailed information about the error"), warn);

        final String error = stderrOf(() -> logger.error(LogEvents.ERROR.XPATH_EXCEPTION, "//a["));
        assertTrue(error.contains("ERROR"), error);
        assertTrue(error.contains("300PCM - Xpath expression is not valid! //a[ - Check PATTERN"), error);
    }
}
