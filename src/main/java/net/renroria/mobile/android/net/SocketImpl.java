/*
 * Implements NetworkInterface over a TCP socket whose messages are each ended by a zero byte.
 * connect opens the socket and starts four threads: ReaderThread splits incoming text into
 * messages, ResponseThread hands them to the listener, SendThread writes queued requests, and
 * PingThread uses PingLogic to ping, warn and close when no data arrives. Every incoming message
 * resets the ping timer. A user disconnect, an IOException or a ping timeout closes the socket,
 * sends a single disconnected event guarded by the state, and stops the threads.
 */
package net.renroria.mobile.android.net;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

public class SocketImpl implements NetworkInterface {

	/**
	 * Moves messages from responseQueue to the listener, so messageReceived runs on this thread
	 * and not on the one reading the socket.
	 */
	class ResponseThread extends Thread {
		private boolean running = true;
		private boolean suspendFlag = false;

		public ResponseThread() {
			super();
			setName("ResponseThread");
		}

		@Override
		public void run() {
			logger.d("Response thread is running.");
			while (running) {
				try {
					blockIfPaused();
					String message = responseQueue.take();
					socketListener.messageReceived(message);
				} catch (InterruptedException e) {
					// Interrupts are logged and the loop goes on; only stopRunning ends this
					// thread.
					debugException("Response thread interrupted.", e);
				} catch (Exception unusualException) {
					// A failing listener callback is reported and the loop continues, so one bad
					// message does not stop delivery.
					debugException("Receiving message via socket failed", unusualException);
				}
			}
		}

		/**
		 * Clearing running and then interrupting wakes the thread from take or wait, so it
		 * rechecks the flag and leaves the loop.
		 */
		public void stopRunning() {
			running = false;
			interrupt();
		}

		private void blockIfPaused() throws InterruptedException {
			synchronized (this) {
				while (suspendFlag) {
					wait(); // blocks
				}
			}
		}
	}

	/**
	 * Feeds PingLogic the wall clock once per second and acts on its events: sending the ping
	 * text, warning the listener and disconnecting.
	 */
	class PingThread extends Thread implements PingLogic.Listener {

		private boolean running = true;
		private PingLogic pingLogic;

		public PingThread() {
			super();
			setName("PingThread");
			pingLogic = new PingLogic(this);
		}

		@Override
		public void run() {
			logger.i("Ping thread started.");
			while (running) {
				pingLogic.update(System.currentTimeMillis());

				try {
					// The one-second sleep sets the timing resolution, so each threshold can fire
					// up to about a second late.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					logger.e("Ping thread interrupted.", e);
				}
			}
			logger.i("Ping thread exited.");
		}

		public void stopRunning() {
			running = false;
			interrupt();
		}

		public void reset() {
			pingLogic.reset();
		}

		@Override
		public void sendPing() {
			try {
				// The ping is written directly instead of being queued, so it does not wait behind
				// pending requests. A write failure takes the same IOException path as other
				// traffic.
				sendMessage(pingInterface.getPingMessage());
				logger.d("Ping request sent");
			} catch (IOException e) {
				handleIOException(e);
			}
		}

		@Override
		public void slowConnection() {
			logger.d("Slow connection warning.");
			socketListener.slowConnection();
		}

		@Override
		public void closeConnection() {
			logger.d("Closing connection because of ping timeout");
			// The outer disconnect marks the disconnect as requested, so a ping timeout reaches
			// the listener as disconnected(false).
			SocketImpl.this.disconnect();
		}
		
	}

	class ReaderThread extends Thread {
		private boolean running = true;

		public ReaderThread() {
			super();
			setName("ReaderThread");
		}

		@Override
		public void run() {
			// Counting down first lets startReaderThread return as soon as this thread runs.
			readThreadReady.countDown();
			logger.i("ReaderThread started.");
			while (running) {
				try {
					StringBuilder stringBuilder = new StringBuilder();

					while (true) {
						// read returns one decoded char, 0 for the terminator or -1 at end of
						// stream. After readTimeout ms with no data it throws
						// SocketTimeoutException.
						int b = reader.read();
						if (b == 0) {
							// Empty messages are dropped: the input a, b, 0, 0 yields one message
							// "ab", and the second zero closes an empty one.
							if (stringBuilder.length() > 0) {
								String message = stringBuilder.toString();
								handleMessage(message);
							}
							break;
						} else if (b == -1) {
							// With the default false, a server close ends this thread quietly,
							// leaving the socket open and the listener uninformed until the ping
							// timeout disconnects. True routes the close through handleIOException
							// instead.
							if (throwExceptionOnSocketClosedByServer) {
								running = false;
								throw new IOException();
							} else {
								running = false;
								return;
							}
						}

						stringBuilder.append((char) b);
					}
				} catch (IOException e) {
					// A read timeout arrives here as SocketTimeoutException, so the listener gets
					// disconnected(true).
					handleIOException(e);
				} catch (Exception unusualException) {
					debugException("Exception in ReaderThread", unusualException);
				}

			}
			logger.i("ReaderThread exited.");
		}

		public void stopRunning() {
			running = false;
			interrupt();
		}
	}

	/**
	 * Writes queued requests in order on its own thread, so send never blocks the caller on the
	 * socket.
	 */
	class SendThread extends Thread {
		private boolean running = true;

		public SendThread() {
			super();
			setName("SendThread");
		}

		public void stopRunning() {
			running = false;
			interrupt();
		}

		@Override
		public void run() {
			sendThreadReady.countDown();

			while (running) {
				try {
					String request = requestQueue.take();
					// Once closeConnection has cleared the socket, requests are reported to the
					// listener as errors instead of being written.
					if (isConnected()) {
						try {
							sendMessage(request);
						} catch (IOException e) {
							handleIOException(e);
						}
					} else {
						logger.e("Socket is not connected. Can not send message  " + request);
						socketListener.exception("Socket is not connected. Can not send message  " + request);
					}
				} catch (InterruptedException e) {
					debugException("Failed to take request from requestQueue", e);
				} catch (Exception unusualException) {
					debugException("Sending message via socket failed", unusualException);
				}
			}
			logger.i("SendThread exited.");
		}
	}

	private Socket socket = null;
	private BufferedOutputStream out = null;
	private BufferedReader reader = null;

	private ReaderThread readerThread = null;
	private SendThread sendThread = null;
	private PingThread pingThread = null;
	protected ResponseThread responseThread = null;

	protected NetworkInterfaceListener socketListener = null;
	/**
	 * Recreated on every connect before the thread that counts it down is started.
	 */
	private CountDownLatch readThreadReady = null;
	private CountDownLatch sendThreadReady = null;

	protected LinkedBlockingQueue<String> requestQueue = null;
	protected LinkedBlockingQueue<String> responseQueue = null;

    /**
     * Supplies the ping text and recognises ping replies; it can be replaced through
     * setPingInterface.
     */
    private PingInterface pingInterface = new DefaultPingImpl();

	protected AtomicBoolean disconnectRequested = new AtomicBoolean(false);
	protected State connectionState = NetworkInterface.State.INITIAL;

	/**
	 * Milliseconds: 15 s to establish the connection, and 20 s of read silence before read throws
	 * SocketTimeoutException.
	 */
	private int connectionTimeout = 15000;
	private int readTimeout = 20000;
	private boolean keepAlive = true;
	private boolean tcpNoDelay = false;
	private boolean throwExceptionOnSocketClosedByServer = false;

	/* END OF COMMAND characters */
	final static byte[] END_OF_COMMAND = { 0 };

	protected Logger logger;

	@Inject
	public SocketImpl(Logger logger) {
		super();
		this.logger = logger;
	}

	public void connect(NetworkInterfaceListener socketListener, String host, int port)
			throws IOException {
		connectionState = State.CONNECTING;

		requestQueue = new LinkedBlockingQueue<>();
		responseQueue = new LinkedBlockingQueue<>();

		this.socketListener = socketListener;

		InetSocketAddress address = new InetSocketAddress(host, port);
		socket = new Socket();
		try {
			socket.setSoTimeout(readTimeout);
			socket.setKeepAlive(keepAlive);
			socket.setTcpNoDelay(tcpNoDelay);
			socket.connect(address, connectionTimeout);
		} catch (IOException e) {
			// On failure the socket is closed and the state set to DISCONNECTED before rethrowing.
			// No threads are running yet and the listener is not notified.
			closeConnection();
			throw e;
		}
		logger.i("Connected to " + address + " TCP_NODELAY : " + socket.getTcpNoDelay());
		
		out = new BufferedOutputStream(socket.getOutputStream());
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
		logger.i("Reader created with UTF-8");
		
		// Each start method blocks on its latch, so the reader and sender threads are running
		// before connected is reported.
		startReaderThread();
		startSendThread();
		startPingThread();

		connectionState = State.CONNECTED;
		// Cleared for each new connection, because an earlier disconnect leaves it set.
		disconnectRequested.set(false);

		this.socketListener.connected(host, port);
	}

	protected void startPingThread() {
		pingThread = new PingThread();
		pingThread.start();
	}

	protected void startSendThread() {
		sendThreadReady = new CountDownLatch(1);
		sendThread = new SendThread();
		sendThread.start();
		try {
			sendThreadReady.await();
		} catch (InterruptedException e) {
			logger.e("Interrupted while waiting for send thread.", e);
		}
	}

	protected void startReaderThread() {
		readThreadReady = new CountDownLatch(1);
		readerThread = new ReaderThread();
		readerThread.start();
		try {
			readThreadReady.await();
			// The response thread starts only after the reader confirms it runs. If the wait is
			// interrupted, no response thread is started and queued messages are never delivered.
			responseThread = new ResponseThread();
			responseThread.start();
		} catch (InterruptedException e) {
			logger.e("Interrupted while waiting for reader thread.", e);
		}
	}

	public void disconnect() {
		// Set first so that IOExceptions raised by the closing socket in the reader and sender are
		// logged but not handled as a second disconnect.
		disconnectRequested.set(true);
		closeConnectionAndSendDisconnectEvent(false);
		stopThreads();
	}

	protected void stopThreads() {
		if (readerThread != null) {
			readerThread.stopRunning();
		}
		if (sendThread != null) {
			sendThread.stopRunning();
		}
		if (pingThread != null) {
			pingThread.stopRunning();
		}
		if (responseThread != null) {
			responseThread.stopRunning();
		}
	}

	@Override
	public void send(String message) {
		// connect must have run, because requestQueue is created there. SendThread writes the
		// message later.
		requestQueue.add(message);
	}

	@Override
	public State getState() {
		return connectionState;
	}

	@Override
	public void setPingInterface(PingInterface pingInterface) {
		this.pingInterface = pingInterface;
	}

	protected boolean isConnected() {
		// Socket.isConnected stays true once a connection was made, even after close, so this
		// turns false only after closeConnection clears the field.
		return socket != null ? socket.isConnected() : false;
	}

	protected void closeConnection() {
		logger.d("Closing connection.");
		if (socket != null) {
			try {
				socket.close();
				// The field is cleared only when close succeeds.
				socket = null;
				logger.i("Socket closed.");
			} catch (IOException e) {
				logger.e("Failed to close socket", e);
			}
		}
		connectionState = State.DISCONNECTED;
	}

	/**
	 * The state check runs under the lock, so only the first of concurrent callers, such as a read
	 * timeout and a user disconnect, closes the socket and notifies the listener.
	 */
	protected synchronized void closeConnectionAndSendDisconnectEvent(boolean isSocketTimeout) {
		if (connectionState != State.DISCONNECTED) {
			closeConnection();
			if (socketListener != null) {
				socketListener.disconnected(isSocketTimeout);
			}
		}
	}

	protected void handleMessage(String message) {
		if (pingThread != null) {
			// Every incoming message, ping reply or not, restarts the ping timeline, so pings go
			// out only after 10 s without data.
			pingThread.reset();
		}
		if (pingInterface.isPingResponse(message)) {
			// drop ping response
			return;
		}
		responseQueue.add(message);
	}

	/**
	 * Synchronized so that reader, sender and ping failures are handled one at a time. The type
	 * check maps SocketTimeoutException to disconnected(true).
	 */
	synchronized void handleIOException(IOException e) {
		debugException("IOException caught", e);
		if (!disconnectRequested.get()) {
			boolean isTimeout = (e instanceof SocketTimeoutException);
			closeConnectionAndSendDisconnectEvent(isTimeout);
			stopThreads();
		}
	}

	protected void sendMessage(String message) throws IOException {
		// Locking on out keeps the ping thread and SendThread from interleaving the bytes of two
		// messages. Each message goes out as its bytes plus the zero terminator and is flushed at
		// once.
		synchronized (out) {
			out.write(message.getBytes());
			out.write(END_OF_COMMAND);
			out.flush();
		}
	}

	public void setTcpNoDelay(boolean tcpNoDelay) {
		// Takes effect at the next connect, where the socket option is applied.
		this.tcpNoDelay = tcpNoDelay;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public boolean getTcpNoDelay() {
		return tcpNoDelay;
	}

	/**
	 * Sends the message and the full stack trace to the listener as well as to the log.
	 * socketListener must already be set, which connect does before starting any thread.
	 */
	private void debugException(String msg, Exception e) {
		logger.e(msg, e);
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		socketListener.exception(msg + "\n" + sw.toString());
	}
}
