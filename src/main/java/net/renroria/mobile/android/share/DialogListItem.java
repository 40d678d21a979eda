/*
 * Empty LinearLayout subclass whose only constructor passes a null Context upward.
 */
package net.renroria.mobile.android.share;

import android.widget.LinearLayout;

public class DialogListItem extends LinearLayout {

	protected DialogListItem() {
		super(null);
	}
}
