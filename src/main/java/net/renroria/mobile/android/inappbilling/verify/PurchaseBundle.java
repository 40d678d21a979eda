/*
 * Holds purchase details as a flat map of string keys to string values, plus a retry flag kept
 * outside the map. fromJson parses a flat JSON object into a new bundle, and toJson or
 * toJsonObject turn the map back into JSON. The retry flag never enters that JSON, so a bundle
 * rebuilt through fromJson always starts with isRetryPurchase false.
 */
package net.renroria.mobile.android.inappbilling.verify;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseBundle {

    private Map<String, String> bundleData = new HashMap<String, String>();
    
    private boolean isRetryPurchase = false;

    public PurchaseBundle() {
        bundleData = new HashMap<String, String>();
    }

    public PurchaseBundle(Map<String, String> bundleData) {
        setBundleData(bundleData);
    }

    /**
     * Stores the caller's map itself rather than a copy. A null map becomes an empty one, so the
     * loops over keySet never meet null.
     */
    public void setBundleData(Map<String, String> bundleData) {
        this.bundleData = bundleData;
        // ensure if not null...
        if (this.bundleData == null) {
            this.bundleData = new HashMap<String, String>();
        }
    }

    /**
     * Returns the live map, so changes the caller makes to it change this bundle.
     */
    public Map<String, String> getBundleData() {
        return this.bundleData;
    }
    
    /**
     * Copies each entry into a new JSONObject. An entry whose value is null is left out, because
     * put with null removes the name. For example, a map of a to 1 yields {"a":"1"}.
     */
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        
        for (String key : bundleData.keySet()) {
            jsonObject.put(key,  bundleData.get(key));
        }
        
        return jsonObject.toString();
    }
    
    public JSONObject toJsonObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        
        for (String key : bundleData.keySet()) {
            jsonObject.put(key,  bundleData.get(key));
        }
        
        return jsonObject;
    }
    
    /**
     * Each top-level key is read with getString and stored as text.
     */
    public static PurchaseBundle fromJson(String purchaseBundleJsonText) throws JSONException {
        Map<String, String> bundleData = new HashMap<String, String>();
        
        JSONObject jsonObject = new JSONObject(purchaseBundleJsonText);
        
        for (Iterator keysIterator = jsonObject.keys(); keysIterator.hasNext();) {
            String key = (String) keysIterator.next();
            String value = jsonObject.getString(key);

            bundleData.put(key, value);
        }
        
        return new PurchaseBundle(bundleData);
    }

    public boolean isRetryPurchase() {
        return isRetryPurchase;
    }

    public void setRetryPurchase(boolean isRetryPurchase) {
        this.isRetryPurchase = isRetryPurchase;
    }
    
    @Override
    public String toString() {
        // If toJson fails, the exception message stands in for the map text, so toString does not
        // throw.
        String s = null;
        try {
            s = "PurchaseBundle{" +
                    "bundleData=" + toJson() +
                    ", isRetryPurchase=" + isRetryPurchase +
                    '}';
        } catch (JSONException e) {
            s = "PurchaseBundle{" +
                    "bundleData=" + e.getMessage() +
                    ", isRetryPurchase=" + isRetryPurchase +
                    '}';
        }
        return s;
    }

    public String getBundleData(String key) {
        return bundleData.get(key);
    }
}
