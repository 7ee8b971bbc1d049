/*
 * Immutable holder for a client's id, context, name and password; each value is set once by a
 * constructor and only read back through getters.
 */
package com.galtebex.venue.cabinremote.comm.message;

/**
 * For wrapping all context keys
 *
 */
public class ContextRequestValue {
    private final String clientId;
    private final String context;
    private final String clientName;
    private final String password;

    public ContextRequestValue(String clientId, String context, String clientName, String password) {
        this.clientId = clientId;
        this.context = context;
        this.clientName = clientName;
        this.password = password;
    }

    /**
     * This three-argument form stores an empty string rather than null as the password, so
     * getPassword never returns null for objects built this way.
     */
    public ContextRequestValue(String clientId, String context, String clientName) {
        this.clientId = clientId;
        this.context = context;
        this.clientName = clientName;
        this.password = "";
    }

    public String getClientId() { return this.clientId; }

    public String getContext() { return this.context; }

    public String getClientName() { return this.clientName; }

    public String getPassword() { return this.password; }

    public enum ContextKey {
        CLIENT_ID,
        CONTEXT,
        CLIENT_NAME
    }
}
