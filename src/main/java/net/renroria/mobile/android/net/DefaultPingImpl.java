package net.renroria.mobile.android.net;

import net.renroria.mobile.android.net.protocol.PingInterface;

/** Default implementation of {@link PingInterface}. Uses the raw timestamp as ping and accepts any number as response. */
public class DefaultPingImpl implements PingInterface {

  @Override
  public String getPingMessage() {
    // The ping is the current time in milliseconds, as decimal text.
    return String.valueOf(System.currentTimeMillis());
  }

  @Override
  public boolean isPingResponse(String serverResponse) {
    // Any text that parses as a long counts as a ping reply, including values unrelated to the
    // ping sent; null and empty fail to parse.
    boolean timestampReceived = true;
    try  {
      Long.parseLong(serverResponse);
    } catch(NumberFormatException e) {
      timestampReceived = false;
    }
    return timestampReceived;
  }
}
