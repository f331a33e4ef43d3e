package com.galdalor.portal.commons.api.logging;

/**
 * Hands out {@link StrictLogger}s named after the class that logs: LoggerFactory.CM.logger(X.class).
 */
public enum LoggerFactory {
    CM;

    public StrictLogger logger(final Class<?> type) {
        return new StrictLogger(org.slf4j.LoggerFactory.getLogger(type));
    }
}
