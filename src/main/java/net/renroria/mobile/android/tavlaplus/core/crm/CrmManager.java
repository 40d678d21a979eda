/*
 * Fetches campaign package definitions over HTTP for one user and device type. It merges them with
 * item details from the purchase service and caches the built campaigns by name. The default URL
 * is tried first. A transport failure or an unparsable reply moves to the fallback URL, and if
 * that also fails the listener is told. Loading builds only DEFAULT_SCREEN; other campaigns are
 * built later on request from the stored reply JSON. initializeCrm sets the URLs, user id and
 * purchase interface that every later request relies on.
 */
package net.renroria.mobile.android.tavlaplus.core.crm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renroria.mobile.android.inappbilling.IabInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmManager {
    private IabInterface iab;
    private String uid;
    private String deviceType;
    private String defaultUrl;
    private String fallbackUrl;
    private JSONObject packagesJson;
    private HttpRequestInterface httpRequestInterface;
    /**
     * Cache of built campaigns, at most one per name. replaceOrAddCampaignModel fills it and
     * resetPackages empties it.
     */
    private ArrayList<CampaignModel> campaignModelList = new ArrayList<>();
    /**
     * Set only after the purchase service initializes successfully. It decides whether the next
     * build initializes the service or merely queries its inventory.
     */
    private boolean isInitialized;
    private Logger logger;

    /**
     * Returned by getDefaultPackage when no usable default campaign is cached. It is one shared
     * mutable instance, so anything added to it is seen by every later caller.
     */
    public static CampaignModel EMPTY_PACKAGE_MODEL = new CampaignModel("", 0, 0);

    public interface CrmListener {
        void onSuccess(CampaignModel campaignModel);

        void onFail(String errorMessage);
    }

    public CrmManager(HttpRequestInterface httpRequestInterface, Logger logger) {
        this.httpRequestInterface = httpRequestInterface;
        this.logger = logger;
    }

    /**
     * Stores the request parameters and clears the initialization flag, so the next build
     * initializes the purchase service again. It then drops cached campaigns and starts loading
     * the default campaign, with the result reported through the listener.
     */
    public void initializeCrm(IabInterface iab, String defaultUrl, String fallbackUrl, String uid, String deviceType, final CrmListener crmListener) {
        this.iab = iab;
        this.uid = uid;
        this.deviceType = deviceType;
        this.defaultUrl = defaultUrl;
        this.fallbackUrl = fallbackUrl;
        isInitialized = false;
        resetPackages();
        requestPackages(crmListener);
    }

    /**
     * Reloads with the stored parameters. isInitialized is left as it is, so a service that was
     * already initialized is only queried.
     */
    public void updateCrmPackages(CrmListener crmListener) {
        resetPackages();
        requestPackages(crmListener);
    }

    private void requestPackages(final CrmListener crmListener) {
        // uid and device_type travel as query parameters on both the default and the fallback
        // request.
        HttpGetRequest httpGetRequest = (HttpGetRequest) new HttpGetRequest.HttpGetRequestBuilder(defaultUrl)
                .addParameter("uid", uid)
                .addParameter("device_type", deviceType)
                .enableLogging()
                .enableSessionLogging()
                .build();

        httpRequestInterface.get(httpGetRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String response) {
                // Every HTTP response goes to parsing whatever its status code; only a transport
                // failure triggers the fallback here.
                preparePackages(response, crmListener);
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                requestFallbackPackages(crmListener);
            }
        });
    }

    private void requestFallbackPackages(final CrmListener crmListener) {
        HttpGetRequest httpGetRequestFallback = (HttpGetRequest) new HttpGetRequest.HttpGetRequestBuilder(fallbackUrl)
                .addParameter("uid", uid)
                .addParameter("device_type", deviceType)
                .enableLogging()
                .enableSessionLogging()
                .build();

        httpRequestInterface.get(httpGetRequestFallback, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String response) {
                prepareFallbackPackages(response, crmListener);
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                // No further retry follows, so a failed fallback ends the load.
                crmListener.onFail("Fallback service fail. Cause : " + throwable.toString());
            }
        });
    }

    /**
     * Unlike preparePackages, this skips the check for an exception object. A parse error,
     * including a malformed package entry, ends in onFail instead of another request.
     */
    private void prepareFallbackPackages(String response, CrmListener crmListener) {
        try {
            packagesJson = new JSONObject(response);
            JSONObject defaultPackages = packagesJson.getJSONObject("DEFAULT_SCREEN");
            logger.d(defaultPackages.toString());
            prepareNamedPackages("DEFAULT_SCREEN", defaultPackages, crmListener);
        } catch (JSONException e) {
            crmListener.onFail("Json can not parse. For fallback request. Cause : " + e.toString());
        }
    }

    private void preparePackages(String response, CrmListener crmListener) {
        try {
            packagesJson = new JSONObject(response);

            // A server error object with code 404 or 422 stops the load with a readable message.
            // Any other code falls through, and if DEFAULT_SCREEN is then missing, the resulting
            // JSONException sends the request to the fallback.
            if (packagesJson.has("exception")) {
                int errorCode = JsonUtil.getInt(packagesJson, "code", 0);
                if (errorCode == 404 || errorCode == 422) {
                    crmListener.onFail(errorCode == 404 ? "User Not Found" : "Validation Error");
                    return;
                }
            }

            JSONObject defaultPackages = packagesJson.getJSONObject("DEFAULT_SCREEN");
            logger.d(defaultPackages.toString());
            prepareNamedPackages("DEFAULT_SCREEN", defaultPackages, crmListener);
        } catch (JSONException e) {
            // Any parse error here, including a bad package entry thrown from
            // prepareNamedPackages, retries with the fallback URL.
            requestFallbackPackages(crmListener);
        }
    }

    /**
     * countdown and initial default to 0 when absent. Each package entry becomes an item plus a
     * SkuItem holding its SKU and amount_before. One malformed entry throws before the purchase
     * service is contacted, so no partial campaign is built.
     */
    private void prepareNamedPackages(String campaignName, JSONObject defaultPackages, final CrmListener crmListener) throws JSONException {
        JSONArray packages = defaultPackages.getJSONArray("packages");
        final CampaignModel campaignModel = new CampaignModel(campaignName, JsonUtil.getLong(defaultPackages, "countdown", 0), JsonUtil.getLong(defaultPackages, "initial", 0));

        for (int i = 0; i < packages.length(); i++) {
            CrmItemModel crmItemModel = new CrmItemModel(packages.getJSONObject(i));
            campaignModel.addItem(crmItemModel);
            SkuItem skuItem = new SkuItem(crmItemModel.getSku(), crmItemModel.getAmountBefore());
            campaignModel.addSku(skuItem);
        }

        if (isInitialized) {
            getItemsWithQuery(crmListener, campaignModel);
        } else {
            getItemsWithInitialize(crmListener, campaignModel);
        }
    }

    private void getItemsWithQuery(final CrmListener crmListener, final CampaignModel campaignModel) {
        // On query failure the campaign is neither merged nor cached, and only onFail is called.
        iab.queryInventory(campaignModel.getSkuList(), new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> iabItemList) {
                prepareItems(iabItemList, campaignModel, crmListener);
            }

            @Override
            public void onFailure(IabFailure iabFailure) {
                crmListener.onFail("Purchase service can not query. " + iabFailure.toString());
            }
        });
    }

    /**
     * Pairs each item the service returned with every parsed item of the same SKU. SKUs the
     * service did not return are dropped, and a SKU listed twice yields one product per matching
     * item. After sorting, the campaign replaces any cached one of the same name before the
     * listener receives it.
     */
    private void prepareItems(List<IabItem> iabItemList, CampaignModel campaignModel, CrmListener crmListener) {
        for (int i = 0; i < iabItemList.size(); i++) {
            IabItem iabItem = iabItemList.get(i);
            for (int j = 0; j < campaignModel.getCrmItemModelList().size(); j++) {
                CrmItemModel crmItemModel = campaignModel.getCrmItemModelList().get(j);
                if (iabItem.getSku().equals(crmItemModel.getSku())) {
                    ProductModel productModel = new ProductModel(crmItemModel, iabItem);
                    campaignModel.addMergedIabModel(productModel);
                }
            }
        }

        sortPackages(campaignModel.getProductModelList());
        replaceOrAddCampaignModel(campaignModel);
        crmListener.onSuccess(campaignModel);
    }

    private void getItemsWithInitialize(final CrmListener crmListener, final CampaignModel campaignModel) {
        iab.initializePurchaseService(campaignModel.getSkuList(), new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> iabItemList) {
                // The flag is raised only here, so later builds query the inventory instead of
                // initializing again.
                isInitialized = true;
                prepareItems(iabItemList, campaignModel, crmListener);
            }

            @Override
            public void onFailure(IabFailure iabFailure) {
                isInitialized = false;
                crmListener.onFail("Purchase service can not initialize. " + iabFailure.toString());
            }
        });
    }

    /**
     * Orders products by ascending chip amount. The comparator subtracts the amounts cast to int:
     * for chips 300 and 1000 it returns -700, so 300 comes first.
     */
    private void sortPackages(ArrayList<ProductModel> productModels) {
        if (!productModels.isEmpty()) {
            Collections.sort(productModels, new Comparator<ProductModel>() {
                @Override
                public int compare(ProductModel p1, ProductModel p2) {
                    return (int) p1.getChip() - (int) p2.getChip();
                }
            });
        }
    }

    /**
     * Builds a campaign that is not yet cached from the stored reply JSON. With no stored reply
     * the listener gets onFail. A missing campaign key or a malformed package entry throws
     * JSONException, which also ends in onFail.
     */
    private void prepareCampaignPackages(String campaignName, CrmListener crmListener) {
        JSONObject campaignPackages;
        try {
            campaignPackages = packagesJson == null ? null : packagesJson.getJSONObject(campaignName);

            if (campaignPackages == null) {
                crmListener.onFail("Campaign not found.");
            } else {
                logger.d("Campaign packages : " + campaignPackages.toString());
                prepareNamedPackages(campaignName, campaignPackages, crmListener);
            }
        } catch (JSONException e) {
            crmListener.onFail("Campaign not found. Campaign name : " + campaignName);
        }

    }


    /**
     * Returns the cached DEFAULT_SCREEN campaign only when it holds at least one merged product.
     * Otherwise it returns the shared empty model, never null.
     */
    public CampaignModel getDefaultPackage() {
        for (int i = 0; i < campaignModelList.size(); i++) {
            CampaignModel campaignModel = campaignModelList.get(i);
            if (campaignModel.getCampaignName().equals("DEFAULT_SCREEN") && campaignModel.getProductModelList().size() > 0) {
                return campaignModel;
            }
        }
        return EMPTY_PACKAGE_MODEL;
    }

    /**
     * A cached campaign is passed to the listener at once. An uncached one is built from the
     * stored JSON through the purchase service.
     */
    public void getCampaignModel(String campaignName, final CrmListener crmListener) {
        logger.d("Campaign Name : " + campaignName);

        for (int i = 0; i < campaignModelList.size(); i++) {
            CampaignModel campaignModel = campaignModelList.get(i);
            if (campaignModel.getCampaignName().equals(campaignName)) {
                crmListener.onSuccess(campaignModel);
                return;
            }
        }

        prepareCampaignPackages(campaignName, crmListener);
    }

    /**
     * Applies the same test as getDefaultPackage, reporting it as a boolean.
     */
    public boolean hasDefaultPackage() {
        boolean isExist = false;
        for (int i = 0; i < campaignModelList.size(); i++) {
            if (campaignModelList.get(i).getCampaignName().equals("DEFAULT_SCREEN") && campaignModelList.get(i).getProductModelList().size() > 0) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * Checks the stored reply, not the cache, so it can be true for a campaign never built yet. It
     * is false after resetPackages until a new reply is parsed.
     */
    public boolean hasCampaign(String campaignName) {
        return packagesJson == null ? false : packagesJson.has(campaignName);
    }

    public void resetPackages() {
        packagesJson = null;
        if (campaignModelList != null) {
            campaignModelList.clear();
        }
    }

    /**
     * A same-named campaign is replaced at its existing index, keeping list order; otherwise the
     * new campaign is appended.
     */
    private void replaceOrAddCampaignModel(CampaignModel campaignModel) {
        boolean isExist = false;
        for (int i = 0; i < campaignModelList.size(); i++) {
            if (campaignModelList.get(i).getCampaignName().equals(campaignModel.getCampaignName())) {
                campaignModelList.remove(i);
                campaignModelList.add(i, campaignModel);
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            campaignModelList.add(campaignModel);
        }
    }
}
