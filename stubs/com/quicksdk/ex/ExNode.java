// Stand-in for the aggregator SDK's ExNode: the step where a reported error happened.
package com.quicksdk.ex;

public enum ExNode {
    INIT, LOGIN, LOGOUT, PAY, EXIT
}
