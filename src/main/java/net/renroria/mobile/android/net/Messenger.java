/*
 * Bridges the game's event bus and the socket and HTTP layers. Outgoing RequestHolder and
 * HttpRequestHolder events from the bus are serialized, Base64-encrypted when secure is set, and
 * handed to the NetworkInterface or HttpRequestInterface. Incoming raw socket messages and HTTP
 * results come back through the listener callbacks, are turned into responses by the message
 * factory and posted back on the bus. Connection changes become ConnectionEvent posts, and the
 * firstConnect and disconnectedManual flags, shared by the connect, disconnect and callback paths,
 * decide which kind of event is posted. connect must run first, because it registers this instance
 * on the bus so the subscriber methods receive anything.
 */
package net.renroria.mobile.android.net;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import net.renroria.mobile.android.common.model.Pair;
import net.renroria.mobile.android.crypto.CryptInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpRequestFailureEvent;
import net.renroria.mobile.android.net.protocol.HttpRequestHolder;
import net.renroria.mobile.android.net.protocol.HttpResponse;
import net.renroria.mobile.android.net.protocol.HttpResponseHolder;
import net.renroria.mobile.android.net.protocol.MessageFactoryInterface;
import net.renroria.mobile.android.net.protocol.PingInterface;
import net.renroria.mobile.android.net.protocol.RequestHolder;
import net.renroria.mobile.android.net.protocol.Response;
import net.renroria.mobile.android.net.protocol.ResponseHolder;
import net.renroria.mobile.android.net.protocol.UndefinedResponse;

/**
 * This class is responsible for connecting, disconnecting and exchanging
 * messages with game server.
 */
public class Messenger implements HttpRequestInterface.HttpRequestListener, NetworkInterfaceListener {

	@Inject public CryptInterface cryptInterface;
	@Inject public NetworkInterface networkInterface;
	@Inject public MessageFactoryInterface messageFactory;
	@Inject public Bus bus;
	@Inject public Logger log;
	@Inject public SessionLogger sessionLogger;
	@Inject public HttpRequestInterface httpInterface;

	/**
	 * Cleared on the first disconnected callback and never set again, so the first connected
	 * callback posts a connected event and every later one posts a reconnected event.
	 */
	private boolean firstConnect = true;

	private boolean registeredToBus = false;

	/**
	 * Set by disconnect and cleared by connected, so a disconnected callback that arrives in
	 * between is reported as manual rather than as a timeout or plain loss.
	 */
	private boolean disconnectedManual = false;

	private boolean secure = false;

    /**
     * Pause in milliseconds between failed host/port candidates; only a positive value causes a
     * sleep.
     */
    private long connectPairFailBufferTime = -1;

	/**
	 * Creates a connection to given host addresses respectively.
	 *
	 * @param hostPortPairs Socket addresses any one of which client tries to connect.
	 */
    public void connect(final List<Pair<String, Integer>> hostPortPairs) {
		// Registration happens before the state check, so the subscriber methods and the producer
		// are active even when no new connection is started.
		registerBusListener();

        if (networkInterface.getState() == NetworkInterface.State.CONNECTED) {
            log("Already connected. Not renewing connection.");
        } else {
            // Connecting runs on its own thread because the network connect blocks; when every
            // candidate fails, the caller is told only through a failed-to-connect
            // ConnectionEvent, never through an exception.
            final Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        connectWithRetry(hostPortPairs);
                    } catch (IOException e) {
                        final ConnectionEvent event = new ConnectionEvent();
                        event.setFailedToConnect(e);
                        bus.post(event);
                    }
                }
            });
            thread.setName("Connect Thread");
            thread.start();
        }
    }

	/**
	 * Tries the pairs in list order and returns on the first that connects. Example: with (a,1)
	 * failing and (b,2) succeeding, it returns after b; if both fail, b's exception is rethrown.
	 * An empty list throws nothing, so no failure event is posted.
	 */
	private void connectWithRetry(final List<Pair<String, Integer>> hostPortPairs) throws IOException {
		IOException lastException = null;
		for (final Pair<String, Integer> pair : hostPortPairs) {
			try {
				final String host = pair.left;
				final int port = pair.right;
				log("Trying to connect " + host + " : " + port);
				networkInterface.connect(this, host, port);
				return;
			} catch (IOException e) {
				log("Failed to connect. Caused by " + e.toString());
				lastException = e;
				if (connectPairFailBufferTime > 0) {
					try {
						Thread.sleep(connectPairFailBufferTime);
					} catch (InterruptedException f) {
						// do nothing
					}
				}
			}
		}
		if (lastException != null) {
			throw lastException;
		}
	}

	public void registerBusListener() {
		// The flag keeps this instance registered on the bus at most once, however often connect
		// is called.
		if (!registeredToBus) {
			bus.register(this);
			registeredToBus = true;
		}
	}

	public void disconnect() {
        // The flag is set before the socket is closed, so a disconnected callback fired during the
        // close already sees it.
        disconnectedManual = true;
        networkInterface.disconnect();
	}

	@Subscribe
	public void onNewRequest(RequestHolder newRequest) {
		// The plaintext is logged before encryption, so the debug and session logs hold readable
		// requests.
		String message = newRequest.getRequest().serialize();
        log.d("Message sent. " + message);
        sessionLogger.append("REQ : " + message);
        if (secure) {
            try {
                message = cryptInterface.encryptBase64(message);
            } catch (Exception e) {
                log.e("Cannot encrypt message : " + message, e);
            }
        }
		networkInterface.send(message);
	}

	@Subscribe
	public void onNewHttpRequest(HttpRequestHolder request) {
		httpInterface.send(request.getRequest(), this);
	}

	@Override
	public void messageReceived(String rawMessage) {
        String message = null;
        // When secure is set, the raw text is Base64 ciphertext and must be decrypted before the
        // factory parses it.
        if (secure) {
            try {
                message = cryptInterface.decryptBase64(rawMessage);
            } catch (Exception e) {
                String msg = "Socket Error: Cannot decrypt message: " + rawMessage;
                log.e(msg, e);
                sessionLogger.append(msg);
            }
        } else {
            message = rawMessage;
        }
        log.d("Message received '" + message + "'");
		final Response response = messageFactory.createResponse(message);
		// Only an UndefinedResponse that carries a parse exception causes the raw text to be kept
		// in the session log; the response is posted in every case.
		if ((response instanceof UndefinedResponse)
                && ((UndefinedResponse) response).getException() != null) {
			sessionLogger.append("Socket Error: Raw: '" + rawMessage + "'");
		}
		bus.post(new ResponseHolder(response));
	}

    @Override
    public void onHttpResponse(HttpRequest request, int statusCode, String rawMessage) {
        final HttpResponse response = messageFactory.createHttpResponse(request, statusCode, rawMessage);
        bus.post(new HttpResponseHolder(response));
    }

    @Override
    public void onHttpFailure(HttpRequest request, Throwable throwable) {
        bus.post(new HttpRequestFailureEvent(request, throwable));
    }

    @Override
    public void connected(String address, int port) {
        disconnectedManual = false;
        log.d("Connection established.");
        final ConnectionEvent event = new ConnectionEvent();
        if (isFirstConnect()) {
            event.setConnected(address, port);
        } else {
            event.setReconnected(address, port);
        }
        bus.post(event);
    }

    @Override
	public void disconnected(boolean isSocketTimeout) {
		this.firstConnect = false;
		log.d("Connection lost.");
		final ConnectionEvent event = new ConnectionEvent();

		// A manual disconnect takes precedence over a socket timeout.
		if (isDisconnectedManual()) {
			event.setManualDisconnected();
		} else if(isSocketTimeout){
			event.setSocketTimeoutDisconnected();
		} else {
			event.setDisconnected();
		}
		bus.post(event);
	}

	/**
	 * Otto calls this producer when a subscriber for ConnectionEvent registers, so it gets the
	 * current state at once. Address null and port 0 are used because only the state is known
	 * here. MANUAL_DISCONNECTED falls to the default branch, where no setter is called.
	 */
	@Produce
	public ConnectionEvent connectionState() {
		final ConnectionEvent event = new ConnectionEvent();
		if (networkInterface != null) {
			switch (networkInterface.getState()) {
			case CONNECTED:
				event.setConnected(null, 0);
				break;
			case RECONNECTED:
				event.setReconnected(null, 0);
				break;
			case CONNECTING:
				event.setConnecting();
				break;
			case DISCONNECTED:
				event.setDisconnected();
				break;
			case INITIAL:
				event.setInitial();
				break;
			case FAILED_TO_CONNECT:
				event.setFailedToConnect(null);
				break;
			default:
				break;
			}
		}
		return event;
	}

	/**
	 * Posts a new {@link net.renroria.mobile.android.net.SlowConnectionEvent} to event bus.
	 */
	@Override
	public void slowConnection() {
		log.w("SLOW CONNECTION");
        bus.post(new SlowConnectionEvent());
	}

    @Override
    public void exception(String message) {
        log.e(message);
        sessionLogger.append(message);
    }

	public void setPingInterface(PingInterface pingInterface) {
		networkInterface.setPingInterface(pingInterface);
	}

	public boolean isFirstConnect() {
		return firstConnect;
	}

	public boolean isDisconnectedManual() {
		return disconnectedManual;
	}

	private void log(String message) {
		log.d(message);
		sessionLogger.append(message);
	}
}
