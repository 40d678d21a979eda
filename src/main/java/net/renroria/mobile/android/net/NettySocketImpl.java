/*
 * Implements the SocketImpl transport with Netty's NIO client. connect resets the connection
 * state, message queues and listener, and calls startSendThread and startPingThread inherited from
 * SocketImpl. It then opens a channel and waits at most the connection timeout for it. sendMessage
 * writes UTF-8 bytes to that channel, and closeConnection closes it and frees Netty's threads. The
 * future field is shared by all three and is null before connect and after a close.
 */
package net.renroria.mobile.android.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.util.CharsetUtil;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

/**
 * This class is responsible for creating socket connection and providing send/receive functionality.
 */
public class NettySocketImpl extends SocketImpl {
    private Timer readTimeoutTimer;
    private ChannelFuture future = null;
    private ClientBootstrap bootstrap = null;

    @Inject
    public NettySocketImpl(Logger logger) {
        super(logger);
        // Nagle's algorithm is turned off, so short messages are written without waiting to be
        // batched; connect copies this into the tcpNoDelay option.
        setTcpNoDelay(true);
    }

    @Override
    public void connect(final NetworkInterfaceListener socketListener, final String host, final int port) throws IOException {
        connectionState = State.CONNECTING;
        // New queues are created on every connect, so nothing queued for an earlier connection is
        // carried over.
        this.requestQueue = new LinkedBlockingQueue<String>();
        this.responseQueue = new LinkedBlockingQueue<String>();
        this.readTimeoutTimer = new HashedWheelTimer();
        this.socketListener = socketListener;


        logger.i("Reader created with UTF-8");
        startSendThread();
        startPingThread();

        // Both cached pools grow as needed; releaseExternalResources in closeConnection shuts them
        // down.
        bootstrap = new ClientBootstrap(
                new NioClientSocketChannelFactory(
                        Executors.newCachedThreadPool(),
                        Executors.newCachedThreadPool()));

        bootstrap.setPipelineFactory(new ChannelPipelineFactory() {
            public ChannelPipeline getPipeline() throws Exception {
                return null;
            }
        });

        bootstrap.setOption("tcpNoDelay", getTcpNoDelay());
        bootstrap.setOption("keepAlive", isKeepAlive());
        bootstrap.setOption("connectTimeoutMillis", getConnectionTimeout());


        future = bootstrap.connect(new InetSocketAddress(host, port));
        future.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture channelFuture) throws Exception {
            }
        });

        // connect returns after the timeout even if the channel is not open yet; an unfinished
        // attempt is cancelled and logged.
        future.awaitUninterruptibly(getConnectionTimeout());
        if(!future.isDone()) {
            logger.d("Channel Future Still Waiting. Cancelled:" + future.cancel());
        }
    }

    @Override
    protected boolean isConnected() {
        return future != null ? future.getChannel().isConnected() : false;
    }

    @Override
    protected void closeConnection() {
        logger.d("Closing connection.");
        if (bootstrap != null) {
            try {
                // The close is awaited first, so the channel has fully closed before its worker
                // threads are released.
                future.getChannel().close().awaitUninterruptibly();
                bootstrap.releaseExternalResources();
                bootstrap = null;
                future = null;
                logger.i("Socket closed.");
            } catch (Exception e) {
                logger.e("Failed to close socket", e);
            }
        }
        // The state becomes DISCONNECTED even when closing threw or nothing was open.
        connectionState = State.DISCONNECTED;
    }

    @Override
    protected void sendMessage(String message) throws IOException {
        // A message sent while not connected is dropped without error.
        if(future != null && isConnected()) {
            future.getChannel().write(ChannelBuffers.copiedBuffer(message, CharsetUtil.UTF_8));
        }
    }
}
