package com.galdalor.commons.exceptions;

/**
 * Thrown when given data, such as a path, is invalid.
 */
public class DataException extends Exception {

    public DataException(final String message) {
        super(message);
    }
}
