/*
 * Lists the back-navigation styles and tells which of them keep a single stack.
 */
package com.galtebex.venue.cabinremote.ui.datatypes;

/**
 * Back or history navigation types
 *
 */
public enum BackType {
    SLIDE
    , POPOVER
    , MSTEP
    , SIMPLE
    , STACK
    , NO_BACK
    , LOPA_STACK
    , SINGLE_STACK_SLIDE
    , SINGLE_STACK_POPOVER
    , SINGLE_STACK_SIMPLE
    ;

    /**
     * Returns true only for the three SINGLE_STACK_ values; null and every other value give false,
     * so a node with no back type counts as not single-stack.
     */
    public static boolean isSingleStack(BackType backType) {

        if (backType == null) return false;

        switch(backType) {
            case SINGLE_STACK_POPOVER:
            case SINGLE_STACK_SIMPLE:
            case SINGLE_STACK_SLIDE:
                return true;
            default:
                return false;
        }

    }

}
