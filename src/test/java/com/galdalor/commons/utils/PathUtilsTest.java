/*
 * Covers PathUtils' path checks. isValidPath refuses empty paths and any ".." run, even inside a
 * name. cleanPath normalizes valid paths and throws DataException otherwise, and
 * isPathInsideContext compares cleaned paths. checkPathTraversal combines these, logging a
 * catalogued event and throwing IOException when an entry path lies outside the context or cannot
 * be cleaned.
 */
package com.galdalor.commons.utils;

import static com.galdalor.portal.commons.api.logging.StrictLoggerTest.stderrOf;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galdalor.commons.exceptions.DataException;

import java.io.IOException;

import org.junit.jupiter.api.Test;

class PathUtilsTest {

    @Test
    void isValidPathRejectsDotRunsAndEmptyPaths() {
        assertTrue(PathUtils.isValidPath("a/b.txt"));
        assertFalse(PathUtils.isValidPath("../x"));
        assertFalse(PathUtils.isValidPath("a..b"));
        assertFalse(PathUtils.isValidPath(""));
    }

    @Test
    void cleanPathNormalizesValidPathsAndRejectsInvalidOnes() throws DataException {
        assertEquals("a/b", PathUtils.cleanPath("a/./b"));
        assertThrows(DataException.class, () -> PathUtils.cleanPath("../etc/passwd"));
    }

    @Test
    void isPathInsideContextComparesCleanedPaths() throws DataException {
        assertTrue(PathUtils.isPathInsideContext("/data/app/./x", "/data/app"));
        assertFalse(PathUtils.isPathInsideContext("/data/other/x", "/data/app"));
        // Backslash separators are expected to count as slashes, so a Windows-style path still
        // lands inside "/data/app".
        assertTrue(PathUtils.isPathInsideContext("\\data\\app\\x", "/data/app"));
    }

    @Test
    void checkPathTraversalLogsAndThrowsForOutsideOrUncleanablePaths() throws IOException {
        PathUtils.checkPathTraversal("/data/app/x", "/data/app", "a.zip");

        final String outside = stderrOf(() -> assertThrows(IOException.class,
                () -> PathUtils.checkPathTraversal("/tmp/x", "/data/app", "a.zip")));
        assertTrue(outside.contains("1PCM") && outside.contains("The path /tmp/x found in zipfile a.zip"), outside);

        // The ".." makes cleaning fail, so the expected event is "2PCM" with the raw path rather
        // than the outside-context "1PCM" event.
        final String uncleanable = stderrOf(() -> assertThrows(IOException.class,
                () -> PathUtils.checkPathTraversal("/data/app/../x", "/data/app", "a.zip")));
        assertTrue(uncleanable.contains("2PCM") && uncleanable.contains("/data/app/../x"), uncleanable);
    }
}
