// Stand-in for Realex Payments' HPP Android library (see HPPManager.java in this folder).
package com.realexpayments.hpp;

public class HPPError extends Exception {

    public HPPError(String message) {
        super(message);
    }
}
