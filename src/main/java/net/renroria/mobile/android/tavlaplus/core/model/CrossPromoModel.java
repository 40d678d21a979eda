/*
 * Parses a JSON response into five flags, one per named entry, each true only when that entry's
 * "status" is 1.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CrossPromoModel {

  boolean isOkeyActive;
  boolean isYuzbirActive;
  boolean isSoliatireActive;
  boolean isGinActive;
  boolean isCanakActive;

  /**
   * Every entry and its "status" are required; if any is missing, JSONException is thrown and no
   * model is returned.
   */
  public static CrossPromoModel build(JSONObject response) throws JSONException {
    CrossPromoModel model = new CrossPromoModel();

    model.isOkeyActive =
        response.getJSONObject("okey_plus").getInt("status") == 1;
    model.isYuzbirActive =
        response.getJSONObject("yuzbir_plus").getInt("status") == 1;
    model.isSoliatireActive =
        response.getJSONObject("solitaire").getInt("status") == 1;
    model.isGinActive =
        response.getJSONObject("gin_rummy_plus").getInt("status") == 1;
    model.isCanakActive =
        response.getJSONObject("canak_okey_plus").getInt("status") == 1;

    return model;
  }

  public boolean isCanakActive() {
    return isCanakActive;
  }

  public boolean isGinActive() {
    return isGinActive;
  }

  public boolean isOkeyActive() {
    return isOkeyActive;
  }

  public boolean isSoliatireActive() {
    return isSoliatireActive;
  }

  public boolean isYuzbirActive() {
    return isYuzbirActive;
  }

}
