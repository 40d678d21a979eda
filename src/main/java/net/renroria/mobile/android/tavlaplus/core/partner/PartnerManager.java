/*
 * Fetches the partner campaign for a device type and builds left, right and center partner models
 * from the JSON reply. It then downloads a normal and a hover image for each active partner. HTTP
 * and image callbacks are posted to the libGDX render thread, and the models, the image map and
 * the textures are handled there. A PartnerUpdatedEvent goes out on the bus after parsing, and
 * again whenever an active partner has both its images stored.
 */
package net.renroria.mobile.android.tavlaplus.core.partner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.squareup.otto.Bus;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.image.ImageEvent;
import net.renroria.mobile.android.image.ImageRepository;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.tavlaplus.core.configuration.Configuration;
import net.renroria.mobile.android.tavlaplus.core.events.PartnerUpdatedEvent;

import org.json.JSONObject;

public class PartnerManager implements ImageRepository.ImageEventListener {
	private HttpRequestInterface http;
	private Configuration configuration;
	private Logger logger;
	private PartnerModel rightModel;
	private PartnerModel leftModel;
	private PartnerModel centerModel;
	private ImageRepository imageRepository;
	/**
	 * Keys are the partner name plus its position, with "H" added for the hover image. The map is
	 * filled only by image callbacks and keeps its entries across campaign requests.
	 */
	private Map<String, TextureRegionDrawable> listOfPartnerImages;
	private Bus bus;
	private SessionLogger sessionLogger;
	private CrashlyticsInterface crashlyticsInterface;

	public PartnerManager(Bus bus, Configuration configuration, HttpRequestInterface http, ImageRepository imageRepository, SessionLogger sessionLogger, Logger logger,
			CrashlyticsInterface crashlyticsInterface) {
		this.imageRepository = imageRepository;
		this.sessionLogger = sessionLogger;
		this.logger = logger;
		this.http = http;
		this.configuration = configuration;
		this.bus = bus;
		this.crashlyticsInterface = crashlyticsInterface;
		listOfPartnerImages = new HashMap<String, TextureRegionDrawable>();
	}

	public void requestPartnerCampaign(String resType) {
		// The models are cleared first, so the getters return null until the new reply has been
		// parsed.
		resetModels();
		HttpGetRequest request = (HttpGetRequest) new HttpGetRequest.HttpGetRequestBuilder(configuration.getPartnerCheckUrl()).addParameter("device_type", resType)
				.enableSessionLogging().enableLogging().build();
		http.get(request, new HttpRequestInterface.HttpRequestListener() {

			@Override
			public void onHttpResponse(HttpRequest httpRequest, int statusCode, final String result) {
				// The reply is parsed on the render thread, so the models are assigned and the
				// event posted there rather than on the HTTP callback thread.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							JSONObject partnerJson = new JSONObject(result);
							// getJSONObject throws when "right" or "left" is absent. That skips
							// the rest of the parse into the catch and leaves any unassigned
							// models null.
							rightModel = new PartnerModel(partnerJson.getJSONObject("right"));
							leftModel = new PartnerModel(partnerJson.getJSONObject("left"));

							if (partnerJson.has("center"))
								centerModel = new PartnerModel(partnerJson.getJSONObject("center"));
							else {
								// A null object is passed to PartnerModel, whose catch sets an
								// empty name if reading fails, which makes the center slot
								// inactive.
								centerModel = new PartnerModel(null);
							}
							if (rightModel.isActive()) {
								// Target keys are name plus position, for example name "p" gives
								// "pright" and "prightH". checkFinalizeImagesOfPartner and
								// getDrawable use the same keys.
								imageRepository.requestImage(rightModel.getImageUrl(), rightModel.getName() + "right", PartnerManager.this);
								imageRepository.requestImage(rightModel.getImageHoverUrl(), rightModel.getName() + "rightH", PartnerManager.this);
							}
							if (leftModel.isActive()) {
								imageRepository.requestImage(leftModel.getImageUrl(), leftModel.getName() + "left", PartnerManager.this);
								imageRepository.requestImage(leftModel.getImageHoverUrl(), leftModel.getName() + "leftH", PartnerManager.this);
							}
							if (centerModel.isActive()) {
								imageRepository.requestImage(centerModel.getImageUrl(), centerModel.getName() + "center", PartnerManager.this);
								imageRepository.requestImage(centerModel.getImageHoverUrl(), centerModel.getName() + "centerH", PartnerManager.this);
							}

							// This event is posted before any image arrives, so listeners can read
							// the models but getDrawable may still return null.
							bus.post(new PartnerUpdatedEvent());

						} catch (Exception ex) {
							logger.e("Exception occured while parsing partner campaign service", ex);
							sessionLogger.append("Exception occured while parsing partner campaign service. Cause : " + ex);

						}
					}
				});
			}

			@Override
			public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
				// On failure the error is only logged, and the models stay null from resetModels.
				logger.e("Failed to check partner campaign! Reason : ", error);
				sessionLogger.append("Failed to check partner campaign! Reason : " + error);
			}
		});

	}

	private void resetModels() {
		rightModel = null;
		leftModel = null;
		centerModel = null;
	}

	/**
	 * Posts one event for each active partner whose normal and hover images are both stored, so a
	 * single image arrival can post up to three events. All three models are dereferenced here;
	 * the image requests that lead here are made only after all three have been assigned.
	 */
	private void checkFinalizeImagesOfPartner() {
		if (rightModel.isActive()) {
			TextureRegionDrawable image = listOfPartnerImages.get(rightModel.getName() + "right");
			TextureRegionDrawable hoverImage = listOfPartnerImages.get(rightModel.getName() + "rightH");
			if (image != null && hoverImage != null) {
				bus.post(new PartnerUpdatedEvent());
			}
		}
		if (leftModel.isActive()) {
			TextureRegionDrawable image = listOfPartnerImages.get(leftModel.getName() + "left");
			TextureRegionDrawable hoverImage = listOfPartnerImages.get(leftModel.getName() + "leftH");
			if (image != null && hoverImage != null) {
				bus.post(new PartnerUpdatedEvent());
			}
		}
		if (centerModel.isActive()) {
			TextureRegionDrawable image = listOfPartnerImages.get(centerModel.getName() + "center");
			TextureRegionDrawable hoverImage = listOfPartnerImages.get(centerModel.getName() + "centerH");
			if (image != null && hoverImage != null) {
				bus.post(new PartnerUpdatedEvent());
			}
		}
	}

	/**
	 * Use the same keys as the image requests, for example getName() + "leftH" for the left hover
	 * image. Returns null until that image has loaded.
	 */
	public TextureRegionDrawable getDrawable(String key) {
		return listOfPartnerImages.get(key);
	}

	public PartnerModel getLeftModel() {
		return leftModel;
	}

	public PartnerModel getCenterModel() {
		return centerModel;
	}

	public PartnerModel getRightModel() {
		return rightModel;
	}

	@Override
	public void onImageEventSuccess(final ImageEvent event) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				byte[] bytes = event.getData();
				// Decodes the downloaded bytes into a pixmap and uploads it as a texture. The
				// pixmap is disposed at the end because the texture keeps its own copy on the GPU.
				Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
				Texture texture = new Texture(pixmap);
				TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(texture));
				// The drawable is stored under the target key given with the request, and then
				// completeness is checked again.
				listOfPartnerImages.put(event.getTarget(), drawable);
				checkFinalizeImagesOfPartner();
				pixmap.dispose();
			}
		});
	}

	@Override
	public void onImageEventFail(final String message) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				logger.d("Image can not came from network. Cause : " + message);
				// The failure is logged and reported without a retry, so that image stays missing
				// and no completion event follows for its partner.
				crashlyticsInterface.logException(new Exception(message));
			}
		});
	}
}
