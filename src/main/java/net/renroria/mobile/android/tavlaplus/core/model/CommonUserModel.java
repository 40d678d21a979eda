/*
 * Holds a player's chips, level, name and user id parsed from JSON responses, with identity
 * defined by the user id alone. Two factories read differently shaped JSON, and a third gives a
 * model with default values.
 */
package net.renroria.mobile.android.tavlaplus.core.model;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUserModel {

  private long chips = 0;
  private int level = 0;
  private String name = "";
  private String userId = "";

  /**
   * chips and name are required, so their absence throws JSONException; level is optional, and the
   * id is read from "userId", else from "uid", else left at its default.
   */
  public static CommonUserModel buildCommonUserModel(JSONObject json) throws JSONException {
    CommonUserModel commonUserModel = new CommonUserModel();
    commonUserModel.setChips(json.getLong("chips"));
    if (json.has("level")) {
      commonUserModel.setLevel(json.getInt("level"));
    }
    commonUserModel.setName(json.getString("name"));
    if (json.has("userId")) {
      commonUserModel.setUserId(json.getString("userId"));
    } else if (json.has("uid")) {
      commonUserModel.setUserId(json.getString("uid"));
    }
    return commonUserModel;
  }

  public long getChips() {
    return chips;
  }

  public void setChips(long chips) {
    this.chips = chips;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int level) {
    this.level = level;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Like equals, hashCode depends only on userId.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((userId == null) ? 0 : userId.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    CommonUserModel other = (CommonUserModel) obj;
    // Comparison by userId only, so two models with different names or chips but the same id are
    // equal.
    if (!userId.equals(other.userId)) {
      return false;
    }
    return true;
  }

  public boolean isGuestUser() {
    return UserModel.isGuest(userId);
  }

  /**
   * Reads from a nested "user" object where level, chips and name are all required; the user id is
   * not read and keeps its default.
   */
  public static CommonUserModel createUserModelFromJson(JSONObject jsonData) throws JSONException {
    CommonUserModel commonUserModel = new CommonUserModel();
    JSONObject user = jsonData.getJSONObject("user");
    commonUserModel.setLevel(user.getInt("level"));
    commonUserModel.setChips(user.getLong("chips"));
    commonUserModel.setName(user.getString("name"));
    return commonUserModel;
  }

  public static CommonUserModel createEmptyModel() {
    CommonUserModel commonUserModel = new CommonUserModel();
    return commonUserModel;
  }
}
