/*
 * Holds one partner slot's name, image URLs and target URL, read from JSON with empty-string
 * defaults. The slot is active only when its name is non-empty.
 */
package net.renroria.mobile.android.tavlaplus.core.partner;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

public class PartnerModel {
	private String name;
	private String imageUrl;
	private String imageHoverUrl;
	private String url;

	public PartnerModel(JSONObject partnerJson) {
		try {
			this.name = JsonUtil.getString(partnerJson, "partner", "");
			this.imageUrl = JsonUtil.getString(partnerJson, "image_url", "");
			this.imageHoverUrl = JsonUtil.getString(partnerJson, "image_hover_url", "");
			this.url = JsonUtil.getString(partnerJson, "target_url", "");
		} catch (Exception e) {
			// On any read failure only the name is reset, which makes isActive false.
			name = "";
		}
	}

	public String getImageHoverUrl() {
		return imageHoverUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	public boolean isActive() {
		return !this.name.isEmpty();
	}
}
