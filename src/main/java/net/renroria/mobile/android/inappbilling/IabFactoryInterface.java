package net.renroria.mobile.android.inappbilling;

/**
 * Builds the billing implementation of a market.
 */
public interface IabFactoryInterface {

    enum MarketType {
        GOOGLE, AMAZON, DESKTOP
    }

    /**
     * @param apiKey       the market's public key, encoded with decodeOffset (Google only)
     * @param decodeOffset the offset that decodes apiKey
     */
    public IabInterface createIab(MarketType marketType, String apiKey, int decodeOffset);
}
