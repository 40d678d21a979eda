/*
 * Turns each JSON text from the server into a typed Response chosen by its integer "command"
 * field. createResponse parses the text and reads the command. parseJson then creates the matching
 * response object, stores the raw JSON on it and, for known commands, lets it deserialize its own
 * fields. Unknown commands and unparseable text both end as an UndefinedResponse rather than an
 * exception. HTTP responses are not built by this factory.
 */
package net.renroria.mobile.android.tavlaplus.core.net;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.UndefinedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.AchievementResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.AddFriendResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.AutoReportResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ChatBlockResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ChatResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientBannedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ClientUserInfoChangeResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ConnectedOnOtherPlatformResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendLocationResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendRequestResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.FriendStatusUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.GameOverResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.GiveUpResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.InboxCountResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.InvitableUsersResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.JoinTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LeaveRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LeaveTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LobbyUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.LoginResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.OpponentReconnectResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.PlayNowResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RaiseBetResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ReconnectResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RemoveFriendResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RollDiceResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.RoomTablesUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.SelectRoomResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.SendBugReportResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.ServerUpdateResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.StartGameResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TableInviteUserResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TempMoveResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TimeBonusResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TosPpResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.TurnPlayResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UpdateTableResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserJoinedResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserLeftResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.UserProfileResponse;
import net.renroria.mobile.android.tavlaplus.core.net.response.WinChestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TavlaPlusMessageFactory implements MessageFactoryInterface {

    private Logger log;
    private CrashlyticsInterface crashlyticsInterface;

    /**
     * Both collaborators are used only on the parse-failure path of createResponse.
     */
    public TavlaPlusMessageFactory(Logger log, CrashlyticsInterface crashlyticsInterface) {
        this.log = log;
        this.crashlyticsInterface = crashlyticsInterface;
    }

    @Override
    public Response createResponse(String jsonString) {
        Response response;
        try {
            // Only JSONException is caught. parseJson declares no checked exceptions, so it can
            // only come from this constructor or from getInt, which throws when "command" is
            // missing or can't be read as a number. Unchecked exceptions from a response's
            // deserialize reach the caller.
            JSONObject jsonObject = new JSONObject(jsonString);
            int requestCommand = jsonObject.getInt("command");
            response = parseJson(requestCommand, jsonObject);
        } catch (JSONException e) {
            // The whole raw text goes to the log and to Crashlytics before the exception itself is
            // recorded.
            log.w("Can not parse json " + jsonString);
            crashlyticsInterface.log("Can not parse json " + jsonString);
            crashlyticsInterface.logException(e);
            // Unlike the default case in parseJson, no data is attached here, because no
            // JSONObject exists.
            response = new UndefinedResponse();
        }

        return response;
    }

    @Override
    public HttpResponse createHttpResponse(HttpRequest request, int state, String data) {
        return null;
    }

    /**
     * Maps each known command to a fresh response object. For example, {"command":4001,...} yields
     * a RollDiceResponse that fills its own fields in deserialize. {"command":6002}, the ping
     * command from TavlaPingImpl, is not listed, so it falls to the default case.
     */
    private Response parseJson(int command, JSONObject data) {
        Response commandObject;
        // The switch only picks the class. The shared tail after it fills every chosen response
        // the same way, and only the default case returns early to skip that tail.
        switch (command) {
            case 3106:
                commandObject = new SelectRoomResponse();
                break;
            case 1001:
                commandObject = new JoinRoomResponse();
                break;
            case 1002:
                commandObject = new LeaveRoomResponse();
                break;
            case 1005:
                commandObject = new RoomTablesUpdateResponse();
                break;
            case 2030:
                commandObject = new UpdateTableResponse();
                break;
            case 1012:
                commandObject = new ChatBlockResponse();
                break;
            case 1011:
                commandObject = new ChatResponse();
                break;
            case 2001:
                commandObject = new JoinTableResponse();
                break;
            case 2002:
                commandObject = new LeaveTableResponse();
                break;
            case 1040:
                commandObject = new TimeBonusResponse();
                break;
            case 2005:
                commandObject = new TableInviteUserResponse();
                break;
            case 2008:
                commandObject = new UserLeftResponse();
                break;
            case 2009:
                commandObject = new UserJoinedResponse();
                break;
            case 3007:
                commandObject = new RemoveFriendResponse();
                break;
            case 2004:
                commandObject = new InvitableUsersResponse();
                break;
            case 3008:
                commandObject = new AddFriendResponse();
                break;
            case 2031:
                commandObject = new InboxCountResponse();
                break;
            case 8881:
                commandObject = new ServerUpdateResponse();
                break;
            case 1000:
                commandObject = new LoginResponse();
                break;
            case 3005:
                commandObject = new FriendStatusUpdateResponse();
                break;
            case 1100:
                commandObject = new UserProfileResponse();
                break;
            case 3006:
                commandObject = new FriendRequestResponse();
                break;
            case 2040:
                commandObject = new FriendLocationResponse();
                break;
            case 1022:
                commandObject = new PlayNowResponse();
                break;
            case 1020:
                commandObject = new ClientUserInfoChangeResponse();
                break;
            case 1016:
                commandObject = new LobbyUpdateResponse();
                break;
            case 4000:
                commandObject = new StartGameResponse();
                break;
            case 4001:
                commandObject = new RollDiceResponse();
                break;
            case 4002:
                commandObject = new TurnPlayResponse();
                break;
            case 3020:
                commandObject = new OpponentReconnectResponse();
                break;
            case 1042:
                // Only ReconnectResponse receives the command number through its constructor,
                // which lets one class stand for both 1042 and 1043 and still know which one
                // arrived.
                commandObject = new ReconnectResponse(1042);
                break;
            case 1043:
                commandObject = new ReconnectResponse(1043);
                break;
            // Two codes share one class here. The same holds for RaiseBetResponse (4003 and 4004)
            // and ConnectedOnOtherPlatformResponse (3014 and 3015). Those classes are built
            // without the code, so anything that tells the two cases apart has to come from the
            // JSON data.
            case 2010:
            case 4006:
                commandObject = new GiveUpResponse();
                break;
            case 4005:
                commandObject = new TempMoveResponse();
                break;
            case 4003:
                commandObject = new RaiseBetResponse();
                break;
            case 4004:
                commandObject = new RaiseBetResponse();
                break;
            case 4017:
                commandObject = new GameOverResponse();
                break;
            case 3014:
                commandObject = new ConnectedOnOtherPlatformResponse();
                break;
            case 3015:
                commandObject = new ConnectedOnOtherPlatformResponse();
                break;
            case 1997:
                commandObject = new AutoReportResponse();
                break;
            case 1984:
                commandObject = new ClientBannedResponse();
                break;
            case 3009:
                commandObject = new SendBugReportResponse();
                break;
            case 3016:
                commandObject = new AchievementResponse();
                break;
            case 3018:
                commandObject = new WinChestResponse();
                break;
            case 5555:
                commandObject = new TosPpResponse();
                break;
            default:
                // Unknown commands keep the raw JSON through setData but return before
                // deserialize, so an UndefinedResponse never has fields parsed into it here.
                commandObject = new UndefinedResponse();
                commandObject.setData(data);
                return commandObject;
        }
        // setData runs before deserialize for every known command, so the raw object is already
        // stored when the response reads its own fields.
        commandObject.setData(data);
        commandObject.deserialize(data);

        return commandObject;
    }
}
