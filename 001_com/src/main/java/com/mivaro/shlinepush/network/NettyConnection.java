/*
 * Owns one Netty TCP client connection for the push line and tracks its state in a volatile
 * Status. The constructor builds the bootstrap, and connect then opens a channel to a given host
 * and port. The pipeline frames bytes with a 4-byte length, turns frames into Packet objects
 * through Gson, watches for idle time and hands packets to the one registered PacketInListener.
 * connect and the inner handler change state through setStatus, which broadcasts each real change
 * through StatusEventDispatcher. send and isActive only work once a connect has succeeded and
 * stored its channel.
 */
package com.mivaro.shlinepush.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.shlinepush.socket.StatusEventDispatcher;
import com.mivaro.shlinepush.socket.core.Packet;
import com.mivaro.shlinepush.socket.core.PacketDecoder;
import com.mivaro.shlinepush.socket.core.PacketEncoder;
import com.mivaro.shlinepush.socket.core.Status;
import com.mivaro.shlinepush.socket.listener.PacketInListener;
import com.mivaro.shlinepush.utils.LogX;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;
import io.netty.handler.timeout.IdleStateHandler;

import java.net.InetSocketAddress;

public class NettyConnection {

    private static final String TAG = "NettyConnection";
    /**
     * Ten seconds, applied as CONNECT_TIMEOUT_MILLIS.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000;
    private static final int DEFAULT_WORKER_THREADS = 4;

    private Bootstrap bootstrap = null;
    private Channel channel;
    private NioEventLoopGroup workerGroup;
    private ChannelFuture channelFuture;
    private PacketInListener listener;
    /**
     * volatile because Netty's event-loop threads write it while callers read it from other
     * threads.
     */
    private volatile Status status = Status.INITIALIZED;

    public NettyConnection() {
        init();
    }

    public void addOption(ChannelOption<Object> option, Object value) {
        // Bootstrap options are applied when connect creates a channel, so this only affects
        // connects made after the call.
        bootstrap.option(option, value);
    }

    public void addPacketListener(PacketInListener l) {
        // Only one listener is kept and a new one replaces the old. Null is ignored, so
        // removePacketListener is the only way to clear it.
        if (l == null || listener == l) {
            return;
        }
        listener = l;
    }

    /**
     * 取消正在进行的连接并关闭channel
     */
    public void close() {
        Log.e(TAG, "_fun#close");
        // A pending connect is cancelled first, then an open channel is closed. Closing an active
        // channel fires channelInactive and so a CLOSED event.
        if (channelFuture != null) {
            channelFuture.cancel(true);
        }

        if (channel != null) {
            channel.close();
        }
    }

    /**
     * 连接指定host和port的服务器，连接成功后保存channel，失败时置为CLOSED状态
     * */
    public void connect(final String host, int port) {
        LogX.w(TAG, "_fun#connect:" + "new connect host = " + host + " port = " + port);
        // Assigned directly rather than through setStatus, so no event is sent for CONNECTING.
        status = Status.CONNECTING;
        try {
            // The connect is asynchronous; its result arrives in the listener on an event-loop
            // thread.
            channelFuture = bootstrap.connect(new InetSocketAddress(host, port));
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future == null) {
                        Log.e(TAG, "Connect failed:" + "channel future is null");
                        return;
                    }
                    if (future.isSuccess()) {
                        // Only the channel is stored here; ESTABLISHED is set by
                        // PacketInBoundHandler.channelActive.
                        channel = future.channel();
                        Log.e(TAG, "Connect successful :" + "channelFuture host = " + channel.remoteAddress().toString());
                    } else {
                        Log.e(TAG, "Connect failed:" + "channel future is failed");
                        future.cause().printStackTrace();
                        future.channel().close();
                        setStatus(Status.CLOSED, true);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "_fun#connect:" + e);
            // Reached when the address cannot be built, e.g. a port outside 0 to 65535, or when
            // the bootstrap is unusable.
            setStatus(Status.EXCEPTION, true);
        }
    }
    /**
     * 断开当前channel的连接
     */
    public void disconnect() {
        Log.e(TAG, "_fun#disconnect");
        if (channel != null) {
            // For a TCP channel Netty treats disconnect as close, so this also ends in
            // channelInactive and CLOSED.
            channel.disconnect();
        }
    }

    public Status getStatus()
    {
        return this.status;
    }
    /**
     * 初始化netty的数据以及编解码
     */
    public void init() {
        // Runs from the constructor and may run again. A second call shuts down the old worker
        // group and replaces the bootstrap. Exceptions and Errors are only logged, so construction
        // does not fail even if setup stopped partway.
        try {
            LogX.i(TAG, "_fun#init");
            bootstrap = new Bootstrap();
            bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, DEFAULT_CONNECT_TIMEOUT);
            bootstrap.option(ChannelOption.TCP_NODELAY, true);
            bootstrap.option(ChannelOption.SO_KEEPALIVE, true);

            if (workerGroup != null) {
                workerGroup.shutdownGracefully();
            }
            workerGroup =  new NioEventLoopGroup(DEFAULT_WORKER_THREADS);
            bootstrap.group(workerGroup).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {

                @Override
                public void initChannel(Channel channel) throws Exception {
                    ChannelPipeline pipeline = channel.pipeline();
                    //先拆包
                    pipeline.addLast("bytes-en", new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                    // Outbound counterpart: each encoded message gets its own length as a 4-byte
                    // prefix, e.g. 00 00 00 05 before a 5-byte body.
                    pipeline.addLast("bytes-de", new LengthFieldPrepender(4));
                    //再将字节流解码为Packet对象
                    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                    pipeline.addLast("packet-en", new PacketEncoder(gson));
                    pipeline.addLast("packet-de", new PacketDecoder(gson));
                    //读写空闲检测
                    pipeline.addLast("idel-handler",new IdleStateHandler(120,120,0));
                    //处理handler
                    pipeline.addLast("handler", new PacketInBoundHandler());
                }
            });
        } catch (Exception e) {
            LogX.e(TAG, "_fun#init:" + "exception = " + e);
        } catch (Error e) {
        	LogX.e(TAG, "_fun#init: " + "error = " + e);
        }
        // Reset without an event, whatever the status was before.
        status = Status.INITIALIZED;
    }

    public boolean isActive() {
        // Needs a stored channel that is open and writable, meaning Netty's outbound buffer is
        // below its high-water mark. It can differ from isConnected, which only reads status.
        if (channel != null && channel.isActive() && channel.isWritable()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isConnected() {
        // Only ESTABLISHED counts, so IDLE reports not connected even while the channel is still
        // open.
        if (status != Status.ESTABLISHED) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isConnecting() {
        if (status != Status.CONNECTING) {
            return false;
        } else {
            return true;
        }
    }
    public void removePacketListener(PacketInListener l) {
        // Clears the listener only when the same instance is passed.
        if (listener == l) {
            listener = null;
        }
    }

    /**
     * 通过当前channel发送消息
     */
    public boolean send(Packet<?> packet) {
        if (packet == null) {
            LogX.e(TAG, "Send invaild packet!");
            return false;
        }

        // false means nothing was queued. true only means the packet was handed to writeAndFlush,
        // through PacketEncoder and the length prepender, not that it arrived.
        if (channel != null && channel.isActive() && channel.isWritable()) {
            channel.writeAndFlush(packet);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Synchronised so that changes from event-loop threads are applied one at a time; connect
     * writes status without this lock.
     */
    public synchronized void setStatus(Status status, boolean dispatchEvent)
    {
        // Repeating the current status does nothing, e.g. two idle events in a row give one IDLE
        // dispatch.
        if (this.status != status) {
            Log.e(TAG, "Connect status : set status = " + status);
            this.status = status;
            if (dispatchEvent) {
                StatusEventDispatcher.getInstance().dispatch(this.status);
            }
        }
    }

    /**
     * 处理收到的Packet以及连接状态事件
     */
    public class PacketInBoundHandler extends ChannelInboundHandlerAdapter {

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            Log.e(TAG, "Channel connect success");
            // The only place ESTABLISHED is set.
            setStatus(Status.ESTABLISHED, true);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            Log.e(TAG, "Channel closed");
            setStatus(Status.CLOSED, true);
            ctx.close();
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            LogX.i(TAG, "Channel read new message");
            if (msg instanceof Packet) {
                Packet newMsg = (Packet) msg;
                // The listener runs on the event-loop thread, so slow work in onPacket delays
                // later reads on this channel.
                if (listener != null) {
                    listener.onPacket(newMsg);
                } else {
                    Log.e(TAG, "Channel read new message but the listener is null");
                }
            } else {
                // Anything that is not a Packet is logged and dropped here.
                Log.e(TAG, "Channel read new message but the format not right");
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            Log.e(TAG, "Channel happend exception : " + cause);
            // ctx.close then fires channelInactive, so listeners see EXCEPTION followed by CLOSED.
            setStatus(Status.EXCEPTION, true);
            ctx.close();

        }
        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            // Other user events are not passed further down the pipeline. A later read does not
            // turn IDLE back into ESTABLISHED, because channelRead leaves status alone.
            if(IdleStateEvent.class.isAssignableFrom(evt.getClass())){
                IdleStateEvent event = (IdleStateEvent)evt;
                if(IdleState.READER_IDLE == event.state() || IdleState.WRITER_IDLE == event.state()){
                    //读写空闲时切换为IDLE状态
                    Log.e(TAG, "Channel change to idel state");
                    setStatus(Status.IDLE, true);
                }
            }
        }

    }


}
