/*
 * Validates file paths against a character whitelist, normalizes them, and checks by string prefix
 * that a path lies under a context directory. cleanPath feeds isPathInsideContext, which feeds
 * checkPathTraversal; the last turns every rejection into an IOException after logging the path
 * and the archive name it came from.
 */
package com.galdalor.commons.utils;

import com.galdalor.commons.exceptions.DataException;
import com.galdalor.portal.commons.api.logging.LoggerFactory;
import com.galdalor.portal.commons.api.logging.StrictLogger;
import com.galdalor.portal.commons.logging.LogEvents;

import java.io.IOException;
import java.util.regex.Pattern;

import org.springframework.util.StringUtils;

public class PathUtils {

    /**
     * This regex pattern matches alphanumeric characters, accented and non-latin characters.
     * Moreover, a list of special characters that are considered safe to use on linux
     * (or unix in general) are included in the allowed character classes.
     */
    private static final String PATH_WHITELIST_PATTERN = "^([\\s\\p{L}\\p{N}\\p{M}_\\-~/\\(\\)$@=+\\'\\[\\]]:{0,1})+([\\s\\p{L}\\p{N}\\p{M}_\\-~/\\(\\)$@=+\\'\\[\\]]\\.{0,1})+$";
    /**
     * Compiled {@link #PATH_WHITELIST_PATTERN}
     */
    private static final Pattern COMPILED_WHITELIST_PATTERN = Pattern.compile(PATH_WHITELIST_PATTERN);

    private static final StrictLogger LOGGER = LoggerFactory.CM.logger(PathUtils.class);

    private PathUtils() {
        //Intentionally left empty
    }

    /**
     * Checks whether a url complies with the Url whitelist pattern
     *
     * @param url
     * @return boolean complies with whitelist pattern
     */
    public static boolean isValidPath(final String url) {
        // hasText rejects null, empty and whitespace-only input. The allowed class holds no dot,
        // so a dot may only follow an allowed character and never another dot: "a/b.txt" matches,
        // while "../x", "a..b" and a leading dot do not. A colon likewise appears only singly and
        // never after the first dot.
        return StringUtils.hasText(url) && COMPILED_WHITELIST_PATTERN.matcher(url).matches();
    }

    /**
     * Cleans the path to prevent (directory) traversal attacks See {@link PathUtils}
     *
     * @param path Given path
     * @return Returns the cleaned path.
     * @throws DataException
     */
    public static String cleanPath(final String path) throws DataException {
        LOGGER.debug("convertPath({})", path);
        // Backslashes are outside the whitelist, so they become slashes before the check; path
        // must be non-null or replace throws NullPointerException.
        final String preparedPath = path.replace("\\","/");
        if (!isValidPath(preparedPath)) {
            throw new DataException("Path is invalid: " + path);
        }
        // Spring's cleanPath then resolves single-dot segments, so "a/./b" comes back as "a/b".
        return StringUtils.cleanPath(preparedPath);
    }

    /**
     * Checks if a path is inside a context (e.g. CWD)
     *
     * @param path
     * @param contextPath
     * @return boolean
     */
    public static boolean isPathInsideContext(final String path, final String contextPath) throws DataException {
        boolean isFileInsideContext = false;

        final String cleanedPath = cleanPath(path);
        // Both sides are cleaned the same way and compared as plain strings, so "/data/app/x"
        // counts as inside "/data/app"; an invalid context path throws DataException just as an
        // invalid path does.
        if (cleanedPath.startsWith(cleanPath(contextPath))) {
            isFileInsideContext = true;
        }

        return isFileInsideContext;
    }

    /**
     * Checks for directory traversal attack: Based on {@link PathUtils#isPathInsideContext(String, String)}
     * It throws an {@link IOException} if the path is outside the context or cannot be cleaned.
     *
     * @param path
     * @param contextPath
     * @throws IOException
     */
    public static void checkPathTraversal(String path, String contextPath, final String zipFileName) throws IOException {
        try {
            if (!isPathInsideContext(path, contextPath)) {
                LOGGER.warn(LogEvents.WARN.BAD_PATH_TREE_TRAVERSAL_ATTEMPT, path, zipFileName);
                throw new IOException();
            }
        } catch (DataException e) {
            LOGGER.warn(LogEvents.WARN.TREE_TRAVERSAL_FAILED_CLEAN_PATH, path, zipFileName);
            throw new IOException();
        }
    }
}
