/*
 * Implements IabManager's PaymentItemParser for Object items without adding any members.
 */
package net.renroria.mobile.android.inappbilling;

import net.renroria.mobile.android.newbilling.IabManager;

public class PaymentItemParserImpl implements IabManager.PaymentItemParser<Object> {
}
