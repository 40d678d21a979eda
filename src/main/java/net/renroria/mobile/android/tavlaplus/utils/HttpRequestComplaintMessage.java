/*
 * Builds, without sending, a POST request that files a complaint about another user. It is signed
 * with an MD5 hash of the sender id, a shared message key and the current time in milliseconds.
 */
package net.renroria.mobile.android.tavlaplus.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

public class HttpRequestComplaintMessage {

	public static HttpRequest createComplaintRequest(String myUserId, String userId, int categoryId,
                                                     String complaintMessage,List<String> chatList,
                                                     String messageKey, String messageURL) {

        // The same now value goes into the t parameter and into the hashed text; for example,
        // myUserId "u1", key "k" and now 1000 hash the text "u1k1000".
        long now = System.currentTimeMillis();

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("myUserId", myUserId);
        parameters.put("userId", userId);
        parameters.put("categoryId", "" + categoryId);
        parameters.put("messageTxt", complaintMessage);
		// The chat lines are joined into a single chatStr field by ModelUtils.appendStringReverse.
		parameters.put("chatStr", ModelUtils.appendStringReverse(chatList));
		parameters.put("t", "" + now);
        parameters.put("hash", ProtocolUtil.md5(myUserId + messageKey + now));

        HttpPostRequest.HttpPostRequestBuilder httpRequestBuilder = new HttpPostRequest.HttpPostRequestBuilder(messageURL, parameters);

        HttpRequest httpComplaintMessage = httpRequestBuilder.build();


        return httpComplaintMessage;
    }
}
