// Stand-in for the Mumayi SDK (billing and sign-in), not to be had here.
package com.mumayi.paymentmain.ui.usercenter;

public interface PaymentFloatInteface {
}
