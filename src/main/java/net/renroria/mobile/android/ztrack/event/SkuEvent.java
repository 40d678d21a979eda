/*
 * A count event named "sku" that uses the given taxonomy, the category as attribute, and value 1.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

public class SkuEvent extends CountEvent {
    public SkuEvent(Taxonomy taxonomy, String category) {
        super("sku", taxonomy, category, 1);
    }
}
