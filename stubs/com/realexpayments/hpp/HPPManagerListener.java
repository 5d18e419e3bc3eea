// Stand-in for Realex Payments' HPP Android library (see HPPManager.java in this folder).
package com.realexpayments.hpp;

public interface HPPManagerListener<T> {

    void hppManagerCompletedWithResult(T result);

    void hppManagerFailedWithError(HPPError error);

    void hppManagerCancelled();
}
