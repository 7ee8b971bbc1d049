/*
 * Has no setters or constructor: the three strings are only read through the getters, and any of
 * them is null if never filled.
 */
package com.galtebex.venue.cabinremote.ui.widget.circuitbreaker;

/**
 * One breaker of the circuit-breaker list status; Gson fills id, name and status from the JSON
 * keys of the same names.
 */
public class CircuitBreakerListItem {
    private String id;
    private String name;
    private String status;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
