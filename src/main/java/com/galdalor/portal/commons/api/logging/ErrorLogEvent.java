package com.galdalor.portal.commons.api.logging;

/**
 * A log event written at ERROR level through {@link StrictLogger#error(ErrorLogEvent, Object...)}.
 */
public interface ErrorLogEvent extends ILogEvent {
}
