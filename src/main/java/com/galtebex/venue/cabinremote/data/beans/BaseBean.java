/*
 * Abstract base for data beans that carries the outcome of an operation. It stores an application
 * exception, a numeric result status and a status message, each set and read independently through
 * plain accessors.
 */
package com.galtebex.venue.cabinremote.data.beans;

import com.galtebex.venue.cabinremote.core.exception.CabinRemoteException;

public abstract class BaseBean {

    private CabinRemoteException mAppException;
    private int mResultStatus;
    private String mStatusMessage;

    public CabinRemoteException getAppException() {
        return mAppException;
    }

    public void setAppException(CabinRemoteException appException) {
        this.mAppException = appException;
    }

    public int getResultStatus() {
        return mResultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.mResultStatus = resultStatus;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.mStatusMessage = statusMessage;
    }
}
