package com.common.download.error;

public class FileAlreadyExistException extends Exception {

    public FileAlreadyExistException(String message) {
        super(message);
    }
}
