/*
 * Integer constants per payment type; CreditCard and internetbank share the value 10.
 */
package com.evtavan.ticketbrokerage;

public interface PaymentType {
    
    int Invoice = 15;
    
    int CreditCard = 10;
    int internetbank = 10;

}
