/*
 * Builds every request type through static methods; each register, unregister, query and control
 * builder calls the request's package-private constructor and adds exactly one data entry. The int
 * overloads convert ids with Integer.toString and delegate to the string overloads, so both paths
 * give the same JSON.
 */
package com.galtebex.venue.cabinremote.comm.message.request;

/**
 * Factory for request messages.
 */
public class RequestFactory {

    /**
     * Connection request.
     * @param sourceAddress source address sent with the request.
     * @return new ConnectRequest.
     */
    public static ConnectRequest newConnectRequest(String sourceAddress) {
        return new ConnectRequest(sourceAddress);
    }

    /**
     * For example devId 12 and devInst 3 become the strings "12" and "3"; negative ints keep their
     * minus sign.
     */
    public static RegisterRequest newRegisterRequest(int devId, int devInst, String value) {
        return newRegisterRequest(Integer.toString(devId), Integer.toString(devInst), value);
    }


    /**
     * Callers wanting several entries in one message can call addData on the returned request.
     */
    public static RegisterRequest newRegisterRequest(String devId, String devInst, String value) {
        RegisterRequest req = new RegisterRequest();
        req.addData(devId, devInst, value);
        return req;
    }

    public static UnregisterRequest newUnregisterRequest(int devId, int devInst) {
        return newUnregisterRequest(Integer.toString(devId), Integer.toString(devInst));
    }


    public static UnregisterRequest newUnregisterRequest(String devId, String devInst) {
        UnregisterRequest req = new UnregisterRequest();
        req.addData(devId, devInst);
        return req;
    }

    public static QueryRequest newQueryRequest(int devId, int devInst, int ctrlId) {
        return newQueryRequest(Integer.toString(devId), Integer.toString(devInst), Integer.toString(ctrlId));
    }

    public static QueryRequest newQueryRequest(String devId, String devInst, String ctrlId) {
        QueryRequest req = new QueryRequest();
        req.addData(devId, devInst, ctrlId);
        return req;
    }

    public static ControlRequest newControlRequest(int devId, int devInst, int ctrlId, String value, String btnStatus) {
        return newControlRequest(Integer.toString(devId), Integer.toString(devInst), Integer.toString(ctrlId), value, btnStatus);
    }

    /**
     * Value and button status are passed through unchanged, null included.
     */
    public static ControlRequest newControlRequest(String devId, String devInst, String ctrlId, String value, String btnStatus) {
        ControlRequest req = new ControlRequest();
        req.addData(devId, devInst, ctrlId, value, btnStatus);
        return req;
    }

}
