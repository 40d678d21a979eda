/*
 * Builds a profile snapshot from JSON. The common user fields come from CommonUserModel's factory,
 * and the game statistics come from an optional nested "user" object.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileModel {

  private CommonUserModel userModel;

  private int gameCount;
  private long winCount;
  private long membershipStart;

  public static UserProfileModel createFromJson(JSONObject jsonData) throws JSONException {
    UserProfileModel userProfileModel = new UserProfileModel();

    userProfileModel.userModel = CommonUserModel.createUserModelFromJson(jsonData);
    
    // Without "user", gameCount, winCount and membershipStart stay 0. With it, "gameCount" and
    // "winCount" are required and throw JSONException if missing, while "create_date" is optional.
    if (jsonData.has("user")) {
      JSONObject user = jsonData.getJSONObject("user");

      userProfileModel.gameCount = user.getInt("gameCount");
      userProfileModel.winCount = user.getLong("winCount");
      if (user.has("create_date"))
        userProfileModel.membershipStart = user.getLong("create_date");
    }

    return userProfileModel;
  }

  public CommonUserModel getUserModel() {
    return userModel;
  }

  public int getGameCount() {
    return gameCount;
  }

  public long getWinCount() {
    return winCount;
  }

  public long getMembershipStart() {
    return membershipStart;
  }
}
