/*
 * A catalogued log event: an id, a message whose {} placeholders are filled by the logging
 * arguments in order, the action to take, and the level it is written at.
 */
package com.galdalor.portal.commons.api.logging;

public interface ILogEvent {

    String getId();

    String getMessage();

    String getAction();

    LogLevel getLevel();

    enum LogLevel {
        WARN,
        ERROR
    }
}
