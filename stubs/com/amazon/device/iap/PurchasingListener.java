// Stand-in for the Amazon in-app purchasing SDK: the listener; the stand-in store never answers.
package com.amazon.device.iap;

public interface PurchasingListener {
}
