package com.sytevan.views;

/**
 * This exception is unchecked because it extends IllegalArgumentException, so callers need not
 * catch it despite the throws clauses.
 */
class InvalidFontException extends IllegalArgumentException {

    private static final long serialVersionUID = 1L;

    public InvalidFontException() {
        super();
    }

    public InvalidFontException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public InvalidFontException(String detailMessage) {
        super(detailMessage);
    }

    public InvalidFontException(Throwable throwable) {
        super(throwable);
    }

}
