// Stand-in for the Helpshift customer-support SDK (not available here): the install failure.
package com.helpshift.exceptions;

public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
