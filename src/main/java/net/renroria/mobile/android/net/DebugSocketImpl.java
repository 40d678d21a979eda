/*
 * Wraps a SocketImpl and forwards every NetworkInterface call to it, and on each connect also
 * starts a thread listening on loopback port 10201. Each text line from a local client is echoed
 * back with a receipt. The line "disconnect" is handed to the wrapped socket as a synthetic
 * IOException; any other line goes to the listener as if the server had sent it.
 */
package net.renroria.mobile.android.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

public class DebugSocketImpl implements NetworkInterface {

	private Logger log;

	private NetworkInterface networkInterface;

	private ServerSocket serverSocket;

	@Inject
	public DebugSocketImpl(Logger logger) {
		this.log = logger;
		this.networkInterface = new SocketImpl(log);
	}

	@Override
	public void connect(final NetworkInterfaceListener messageListener, String host, int port) throws IOException {
		// The wrapped connect runs first, so if it throws, the exception propagates and no debug
		// thread starts, while a failure to start the thread is only logged.
		networkInterface.connect(messageListener, host, port);
		try {
			startDebugSocketThread(messageListener);
		} catch (Exception e) {
			log.e("Failed to start debug socket thread.", e);
		}
	}

	private void startDebugSocketThread(final NetworkInterfaceListener messageListener) {
		Thread debugSocketThread = new Thread(new Runnable() {
			@Override public void run() {
				try {
					// Backlog 50, bound to the loopback address only; accept is called once, so
					// each thread serves a single client.
					serverSocket = new ServerSocket(10201, 50, InetAddress.getLoopbackAddress());
					log.i("Debug socket is listening on port 10201");
					Socket clientSocket = serverSocket.accept();
					PrintWriter out = new PrintWriter(clientSocket.getOutputStream(), true);
					BufferedReader in =
							new BufferedReader(new InputStreamReader(clientSocket.getInputStream()));
					while (true) {
						String debugMessage = in.readLine();
						// readLine returns null when the client closes its side, which ends the
						// loop and the thread.
						if (debugMessage == null) {
							break;
						}
						out.println("DebugSocket " + debugMessage + " received");
						if ("disconnect".equals(debugMessage)) {
							((SocketImpl) networkInterface)
									.handleIOException(new IOException("Fake IO Exception."));
						} else {
							messageListener.messageReceived(debugMessage);
						}
					}
				} catch (IOException e) {
					log.e("Exception caught while listening on port 10201", e);
				}
			}
		});
		debugSocketThread.setName("DebugSocketThread");
		debugSocketThread.start();
	}

	@Override public void disconnect() {
		networkInterface.disconnect();
	}

	@Override public void send(String message) {
		networkInterface.send(message);
	}

	@Override public State getState() {
		return networkInterface.getState();
	}

	@Override public void setPingInterface(PingInterface pingInterface) {
		networkInterface.setPingInterface(pingInterface);
	}

}
