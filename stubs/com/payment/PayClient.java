/*
 * Stand-in for a mobile payment SDK (none is in the code and none is served here): it takes an
 * order and always answers that it was not paid. Nothing here marks anything as bought.
 */
package com.payment;

public class PayClient {

    /** Pays the order; the stand-in never does, and answers false. */
    public static boolean pay(String orderNo, String subject, String body, String totalFee) {
        return false;
    }
}
