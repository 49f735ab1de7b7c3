package com.common.download.error;

public class NoMemoryException extends Exception {

    public NoMemoryException(String message) {
        super(message);
    }
}
