/*
 * Parses one package entry of the campaign JSON. Id, amount, the three flags, image and SKU are
 * required, and a missing one makes the constructor throw JSONException. amount_before, upsale and
 * countdown are optional.
 */
package net.renroria.mobile.android.tavlaplus.core.crm;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmItemModel {
    private int id;
    private long amount;
    private long amountBefore;
    private String sku;
    private boolean isBest, isPopular, isBoard;
    private String imageUrl;
    private boolean isUpsale;
    private long countdown;

    public CrmItemModel(JSONObject itemModelJson) throws JSONException {
        id = itemModelJson.getInt("id");
        amount = itemModelJson.getLong("amount");
        // A missing amount_before leaves 0, which the merged product treats as having no chip
        // campaign.
        amountBefore = itemModelJson.has("amount_before") ? itemModelJson.getLong("amount_before") : 0;
        isBest = itemModelJson.getBoolean("best");
        isPopular = itemModelJson.getBoolean("popular");
        isBoard = itemModelJson.getBoolean("board");
        imageUrl = itemModelJson.getString("image");
        // The SKU is taken from the url key.
        sku = itemModelJson.getString("url");

        // Only the presence of the key counts, so an upsale entry holding false still marks the
        // item as upsale.
        if (itemModelJson.has("upsale")) {
            isUpsale = true;
        }

        // Without a countdown key the value stays 0, and hasCountdown is then false.
        if (itemModelJson.has("countdown")) {
            countdown = itemModelJson.getLong("countdown");
        }
    }

    public int getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public long getAmountBefore() {
        return amountBefore;
    }

    public String getSku() {
        return sku;
    }

    public boolean isUpsale() {
        return isUpsale;
    }

    public long getCountdown() {
        return countdown;
    }

    public boolean hasCountdown() {
        return countdown > 0;
    }
}
