package net.renroria.mobile.android.tavlaplus.core.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class GiveUpAndRaiseRequestsTest {

    @Test
    public void aGiveUpOffersTheGameOrAGammonAndTheAnswerCarriesAcceptedAtGameLevel() throws Exception {
        assertEquals("4006 1 0 false", wire(GiveUpRequest.createGameGiveUpRequest()));
        assertEquals("4006 2 0 false", wire(GiveUpRequest.createGammonGiveUpRequest()));
        assertEquals("4006 1 1 true", wire(GiveUpRequest.createAcceptGameGiveUpRequest()));
        assertEquals("4006 1 1 false", wire(GiveUpRequest.createDeclineGameGiveUpRequest()));
    }

    @Test
    public void aRaiseAsksWithoutAnAnswerWhichAcceptsWithOneOrDeclinesWithZero() throws Exception {
        JSONObject ask = new JSONObject(RaiseBetRequest.createRaiseBetRequest().serialize());
        assertEquals(4003, ask.getInt("command"));
        assertFalse(ask.has("response"));
        assertEquals("4004 1", raise(RaiseBetRequest.createRaiseBetAcceptRequest()));
        assertEquals("4004 0", raise(RaiseBetRequest.createRaiseBetDeclineRequest()));
    }

    private static String wire(GiveUpRequest request) throws Exception {
        JSONObject json = new JSONObject(request.serialize());
        return json.getInt("command") + " " + json.getInt("winType") + " " + json.getInt("sendType") + " "
                + json.getBoolean("accepted");
    }

    private static String raise(RaiseBetRequest request) throws Exception {
        JSONObject json = new JSONObject(request.serialize());
        return json.getInt("command") + " " + json.getInt("response");
    }
}
