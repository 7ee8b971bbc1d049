/*
 * Maps numeric error codes from responses to enum constants; each constant carries its code, and
 * fromId turns a code string back into a constant.
 */
package com.galtebex.venue.cabinremote.comm.message;

/**
 * Error status values.
 */
public enum ErrorStatus {
    NO_ERROR(0),
    STRING_TYPE(1),
    DEVICE_UNAVAILABLE(2),
    DEVICE_BUSY(3),
    COMMAND_UNAVAILABLE(4),
    INTERNAL_ERROR(5),
    RESPONSE_UNAVAILABLE(6),
    REGISTRATION_FAILED(7),
    UNKNOWN_ERROR(8),
    CONTROL_REQUEST_FAILED(9),
    SOURCE_DEVICE_UNAVAILABLE(10);

    private final int mId;

    ErrorStatus(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    /**
     * Linear scan over values(); for example "7" gives REGISTRATION_FAILED, while "42", "abc" or
     * null all fall through to NO_ERROR.
     */
    static ErrorStatus fromId(String s) {
        try {
            int id = Integer.parseInt(s);
            for (ErrorStatus status : ErrorStatus.values()) {
                if (id == status.getId()) {
                    return status;
                }
            }
        } catch (NumberFormatException e) {
        }
        return NO_ERROR; // unknown or unparsable ids default to no error
    }
}
