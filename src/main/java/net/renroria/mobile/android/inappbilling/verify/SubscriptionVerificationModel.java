/*
 * Carries what is needed to verify a subscription: a purchase bundle, the sku, the purchase data
 * and its signature. build parses these from JSON text, and toJsonString writes them back with the
 * bundle nested as an object. The private constructor serves build, which then fills the fields
 * one by one.
 */
package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionVerificationModel {
    private PurchaseBundle purchaseBundle;
    private String sku;
    private String purchaseData;
    private String dataSignature;

    private SubscriptionVerificationModel() {
    }

    public SubscriptionVerificationModel(PurchaseBundle purchaseBundle, String sku, String purchaseData, String dataSignature) {
        this.purchaseBundle = purchaseBundle;
        this.sku = sku;
        this.purchaseData = purchaseData;
        this.dataSignature = dataSignature;
    }

    /**
     * Each field is read with JsonUtil.getString and an empty default. The bundle entry is then
     * parsed a second time as its own JSON text.
     */
    public static SubscriptionVerificationModel build(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        SubscriptionVerificationModel model = new SubscriptionVerificationModel();
        model.purchaseBundle = PurchaseBundle.fromJson(JsonUtil.getString(json, "purchaseBundle", ""));
        model.sku = JsonUtil.getString(json, "sku", "");
        model.purchaseData = JsonUtil.getString(json, "purchaseData", "");
        model.dataSignature = JsonUtil.getString(json, "dataSignature", "");
        return model;
    }

    public PurchaseBundle getPurchaseBundle() {
        return purchaseBundle;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getDataSignature() {
        return dataSignature;
    }

    /**
     * toJsonObject builds a fresh object, so removing PB_ORDER_ID drops it only from this output
     * and not from the bundle's map. On a JSONException, whatever was put so far is returned.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject bundleObject = purchaseBundle.toJsonObject();
            bundleObject.remove("PB_ORDER_ID");
            jsonObject.put("purchaseBundle", bundleObject);
            jsonObject.put("sku", sku);
            jsonObject.put("purchaseData", purchaseData);
            jsonObject.put("dataSignature", dataSignature);
        } catch (JSONException e) {
            // no-op
        }

        return jsonObject.toString();
    }
}
