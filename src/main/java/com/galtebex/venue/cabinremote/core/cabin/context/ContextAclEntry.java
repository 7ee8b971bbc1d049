/*
 * Gson target bound by field name, so each name, in_use included, must match its JSON key. The
 * lists start empty, so a missing key leaves an empty list rather than null.
 */
package com.galtebex.venue.cabinremote.core.cabin.context;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the context ACL (widget 28, control 1), read by Gson: the context and the client ids
 * granted, denied and using it.
 */
public class ContextAclEntry {
    String context;
    List<String> granted = new ArrayList<>();
    List<String> denied = new ArrayList<>();
    List<String> in_use = new ArrayList<>();
}
