/*
 * Feeds raw JSON strings to TavlaPlusMessageFactory.createResponse and checks what kind of
 * Response comes back. The numeric command field picks the response class. A frame with an unknown
 * command, with no command, or whose JSON does not parse, comes back as an UndefinedResponse
 * rather than as an exception.
 */
package net.renroria.mobile.android.tavlaplus.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsStub;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.UndefinedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TurnPlayResponse;

import org.junit.Test;

/** Server frames as the messenger hands them to the factory. */
public class TavlaPlusMessageFactoryTest {

    private final TavlaPlusMessageFactory factory = new TavlaPlusMessageFactory(new DesktopLogger(), new CrashlyticsStub());

    @Test
    public void aFrameBecomesTheResponseOfItsCommand() throws Exception {
        // Each move is an object with f and t fields; the second move, 7 to 4, is read back
        // through getTo() as 4.
        Response response = factory.createResponse("{\"command\":4002,\"errorCode\":0,\"turn\":\"-2001\",\"move\":[{\"f\":12,\"t\":7},{\"f\":7,\"t\":4}]}");
        TurnPlayResponse turn = (TurnPlayResponse) response;
        assertEquals(4002, turn.getType());
        assertEquals("-2001", turn.getTurn());
        assertEquals(2, turn.getMoveList().size());
        assertEquals(4, turn.getMoveList().get(1).getTo());
        // getData keeps the whole frame, the command field included.
        assertEquals(4002, turn.getData().getInt("command"));
    }

    @Test
    public void unknownOrBrokenFramesBecomeUndefinedResponses() {
        Response unknown = factory.createResponse("{\"command\":9999,\"x\":1}");
        assertTrue(unknown instanceof UndefinedResponse);
        // The parsed frame is still kept, so its fields can be read.
        assertEquals(1, unknown.getData().optInt("x"));
        // The undefined response reports no success.
        assertFalse(unknown.isSuccess());

        Response broken = factory.createResponse("{\"command\":");
        assertTrue(broken instanceof UndefinedResponse);
        // A frame that does not parse leaves getData null.
        assertNull(broken.getData());
        // A frame without a command field is undefined, even with errorCode 0.
        assertTrue(factory.createResponse("{\"errorCode\":0}") instanceof UndefinedResponse);
    }
}
