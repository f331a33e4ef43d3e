/*
 * Writes through SLF4J, where warnings and errors can only be logged as catalogued events: each
 * line carries the event's id, its message filled with the arguments, and its action.
 */
package com.galdalor.portal.commons.api.logging;

import org.slf4j.Logger;

public class StrictLogger {

    private final Logger logger;

    StrictLogger(final Logger logger) {
        this.logger = logger;
    }

    public void debug(final String format, final Object... args) {
        logger.debug(format, args);
    }

    public void warn(final WarnLogEvent event, final Object... args) {
        logger.warn(line(event), args);
    }

    public void error(final ErrorLogEvent event, final Object... args) {
        logger.error(line(event), args);
    }

    /**
     * The id and action carry no {} placeholders, so the arguments fill the message's in order.
     */
    private static String line(final ILogEvent event) {
        return event.getId() + " - " + event.getMessage() + " - " + event.getAction();
    }
}
