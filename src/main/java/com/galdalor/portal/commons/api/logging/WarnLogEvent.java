package com.galdalor.portal.commons.api.logging;

/**
 * A log event written at WARN level through {@link StrictLogger#warn(WarnLogEvent, Object...)}.
 */
public interface WarnLogEvent extends ILogEvent {
}
