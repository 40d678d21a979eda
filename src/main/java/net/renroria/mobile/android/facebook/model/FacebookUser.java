/*
 * Models a Facebook user with profile fields, an installed flag, an email, and a score and
 * achievement list. It is built either empty or from a Graph API user JSON object, passing "" to
 * JsonUtil.getString alongside each key. Score and achievements are set later through setters, and
 * toString prints the profile fields, email and flag but not score or achievements.
 */
package net.renroria.mobile.android.facebook.model;

import java.util.List;

import net.renroria.mobile.android.common.model.AchievementModel;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

public class FacebookUser {

	private String userId;
	private String name;
	private String firstName;
	private String middleName;
	private String lastName;
	private String facebookLink;
	private boolean isInstalled;

	private String email;

	private int score;
	private List<AchievementModel> achievements;

	/**
	 * Leaves every profile field null and the flag false; email, score and achievements keep Java
	 * defaults (null, 0, null).
	 */
	public FacebookUser() {
		this.userId = null;
		this.name = null;
		this.firstName = null;
		this.middleName = null;
		this.lastName = null;
		this.facebookLink = null;
		this.isInstalled = false;
	}

	/**
	 * Reads the keys id, name, first_name, middle_name, last_name, link and email, each with "" as
	 * its default; isInstalled starts false, so callers that know the user has the app must call
	 * setInstalled.
	 */
	public FacebookUser(JSONObject facebookUserJson) {
		userId = JsonUtil.getString(facebookUserJson, "id", "");
		name = JsonUtil.getString(facebookUserJson, "name", "");
		firstName = JsonUtil.getString(facebookUserJson, "first_name", "");
		middleName = JsonUtil.getString(facebookUserJson, "middle_name", "");
		lastName = JsonUtil.getString(facebookUserJson, "last_name", "");
		facebookLink = JsonUtil.getString(facebookUserJson, "link", "");
		email = JsonUtil.getString(facebookUserJson, "email", "");
		isInstalled = false;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setAchievements(List<AchievementModel> achievements) {
		this.achievements = achievements;
	}

	public void setScore(int score) {
		this.score = score;
	}

	@Override
	public String toString() {
		return "FacebookUser{" +
				"userId='" + userId + '\'' +
				", name='" + name + '\'' +
				", firstName='" + firstName + '\'' +
				", middleName='" + middleName + '\'' +
				", lastName='" + lastName + '\'' +
				", facebookLink='" + facebookLink + '\'' +
				", email='" + email + '\'' +
				", isInstalled=" + isInstalled +
				'}';
	}
}
