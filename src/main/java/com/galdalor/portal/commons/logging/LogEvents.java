/*
 * Defines log event constants, each with a suffixed id, a message template with {} placeholders
 * and a suggested action. The outer enum only groups the nested WARN and ERROR enums and the
 * shared texts they use; each nested enum reports one fixed log level for all of its constants.
 */
package com.galdalor.portal.commons.logging;

import com.galdalor.portal.commons.api.logging.ErrorLogEvent;
import com.galdalor.portal.commons.api.logging.ILogEvent;
import com.galdalor.portal.commons.api.logging.WarnLogEvent;

/**
 * Log events
 */
public enum LogEvents {

    /**
     * The lone semicolon ends an empty constant list, so LogEvents has no instances and only
     * serves as a container.
     */
    ;

    private static final String CHECK_PATTERN = "Check PATTERN";
    private static final String CHECK_LOG = "Check Log for detailed information about the error";
    /**
     * Appended to every numeric id, so WARN "1" becomes "1PCM" and ERROR "300" becomes "300PCM".
     */
    private static final String SUFFIX = "PCM";

    public enum WARN implements WarnLogEvent {
        /**
         * The message takes two {} arguments, the entry path first and then the zip file.
         */
        BAD_PATH_TREE_TRAVERSAL_ATTEMPT("1",
            "The path {} found in zipfile {} was a suspected malicious tree traversal security breach."
                + "Resource could not be unzipped.", CHECK_LOG),
        TREE_TRAVERSAL_FAILED_CLEAN_PATH("2",
            "The path {} found in zipfile {} could not be cleaned of a tree traversal attempt."
                + "Resource could not be unzipped.", CHECK_LOG);

        private final String id;
        private final String message;
        private final String action;

        private WARN(String pId, String pMessage, String pAction) {
            // The suffix is added once here, so getId returns the already suffixed value.
            this.id = pId + SUFFIX;
            this.message = pMessage;
            this.action = pAction;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public ILogEvent.LogLevel getLevel() {
            // The level comes from the enum, not the constant, so every WARN constant reports
            // WARN.
            return ILogEvent.LogLevel.WARN;
        }

    }

    public enum ERROR implements ErrorLogEvent {
        /**
         * ERROR ids start at 300 while WARN ids are 1 and 2, so the suffixed ids stay distinct
         * across both enums.
         */
        XPATH_EXCEPTION("300", "Xpath expression is not valid! {}", CHECK_PATTERN),
        UTF_ENCODING_EXCEPTION("301", "Encoding exception, UTF-8 is not supported {}", CHECK_LOG);

        private final String id;
        private final String message;
        private final String action;

        private ERROR(String pId, String pMessage, String pAction) {
            this.id = pId + SUFFIX;
            this.message = pMessage;
            this.action = pAction;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public ILogEvent.LogLevel getLevel() {
            return ILogEvent.LogLevel.ERROR;
        }
    }

}
