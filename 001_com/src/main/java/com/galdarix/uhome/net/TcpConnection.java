/*
 * Frames requests over a non-blocking TCP socket and reassembles incoming frames. Each frame is a
 * 4-byte big-endian length, the payload and one trailing end byte, and the length counts the
 * payload plus that end byte. receive polls the selector and calls readData. readData reads the
 * header, sizes packetBuffer, reads the body in chunks of at most 65507 bytes until packetLength
 * bytes have arrived, then strips the end byte and hands the payload to onPacket. Header and body
 * progress live in static fields, so every instance shares one parse state.
 */
package com.galdarix.uhome.net;

import com.galdarix.library.common.log.Logger2;
import com.galdarix.library.common.util.ThrowableUtils;
import com.galdarix.uhome.protocol.message.QueueItemTask;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpConnection extends AbstractConnection {

    public static final int SELECT_TIMEOUT_MS = 500;

    public static boolean readingBody = false;
    public static ByteBuffer headerBuffer = ByteBuffer.allocate(4);
    /**
     * packetLength counts the body bytes including the end byte, and bytesReceived counts the body
     * bytes read so far for the current frame; their difference sets the size of the next chunk.
     */
    public static int packetLength = 0;
    public static int bytesReceived = 0;
    //发送时暂存请求内容
    public static ByteBuffer pendingContent = ByteBuffer.allocateDirect(65507);

    public SocketChannel channel;

    //连接是否已关闭
    private AtomicBoolean closed = new AtomicBoolean(false);

    public ByteBuffer packetBuffer;
    public ByteBuffer chunkBuffer = ByteBuffer.allocateDirect(65507); //接收时会重新申请

    //每个发送包末尾追加的结束字节
    private byte[] delimiter = new byte[1];

    public TcpConnection(InetSocketAddress adress) {
        remoteAddress = adress;
    }

    private void readData() throws IOException {
        Set<SelectionKey> keys = selector.selectedKeys();
        for (SelectionKey key : keys) {
            if (key.isValid() && key.isReadable()) {
                SocketChannel socketChannel = (SocketChannel) key.channel();

                if (!readingBody) {
                    //优先读取包长度，根据包长度判断要读取的数据长度
                    int headerRead = socketChannel.read(headerBuffer);

                    if (headerRead == -1) {
                        onError("read head find tcp already disconnect!");
                        close();
                        return;
                    }

                    // Wait for the rest of the 4-byte header on a later read.
                    if (headerBuffer.hasRemaining()) {
                        selector.selectedKeys().remove(key);
                        return;
                    }

                    // flip followed by getInt reads the four bytes big-endian: bytes 00 00 00 06
                    // give a packetLength of 6, which is a 5-byte payload plus the end byte.
                    headerBuffer.flip();
                    packetLength = headerBuffer.getInt();
                    headerBuffer.clear();

                    Logger2.debug("result:" + headerRead + "msg length :" + packetLength);

                    if (packetLength < 0) {
                        Logger2.warn("MSG length: " + packetLength + " is negative!");
                        return;
                    }
                    if (packetLength > 1048576) {
                        Logger2.warn("MSG length: " + packetLength + " is much larger than MAX_PACKET_LENGTH!");
                        return;
                    }
                    //之后的读取进入包体
                    readingBody = true;

                    packetBuffer = ByteBuffer.allocate(packetLength);

                    // Example: a 100000-byte body starts with a 65507-byte chunk buffer; if that
                    // fills, the next buffer is sized to the 34493 bytes left.
                    if (packetLength > 65507) {
                        //数据可能分多次读取，单包的部分内容最多放入
                        chunkBuffer = ByteBuffer.allocateDirect(65507);
                    } else {
                        chunkBuffer = ByteBuffer.allocateDirect(packetLength);
                    }
                }

                int result = socketChannel.read(chunkBuffer);
                if (result == -1) {
                    onError("read body find tcp already disconnect!");
                    close();
                    return;
                }
                bytesReceived += result;
                if (packetBuffer.remaining() < chunkBuffer.remaining()) {
                    Logger2.warn("receive data error!");
                    return;
                }
                // The chunk buffer is emptied and then resized, so the next read asks for at most
                // the bytes still missing from this frame.
                chunkBuffer.flip();
                packetBuffer.put(chunkBuffer);
                chunkBuffer.clear();
                // Example: with packetLength 6 and 4 bytes read so far, 2 remain, so the next
                // chunk buffer holds 2 bytes.
                int remaining = packetLength - bytesReceived;
                Logger2.debug("remaining:" + remaining);
                if (remaining > 65507) {
                    chunkBuffer = ByteBuffer.allocateDirect(65507);
                } else if (remaining > 0 && remaining < 65507) {
                    chunkBuffer = ByteBuffer.allocateDirect(remaining);
                }
                if (remaining == 0) {
                    //去掉包的最后一个字节（结束字节）
                    packetBuffer.flip();

                    // The sent length includes the end byte, so dropping the last byte leaves only
                    // the payload: a limit of 6 becomes 5, and an empty body stays at 0.
                    int limit = packetBuffer.limit();
                    if (limit >= 1) {
                        limit -= 1;
                    }
                    packetBuffer.limit(limit);

                    //将组装好的packetBuffer交给上层
                    onPacket(socketChannel.socket().getRemoteSocketAddress(), packetBuffer);
                    //每次读完重新设置BUFFER信息（位置、位移量、上限）
                    resetBuffers();
                    Logger2.debug("receive tcp request end");
                }

                key.selector().select();
                // A close from another thread during that wait cancels the key: stop reading.
                if (closed.get()) {
                    return;
                }
                //重新设置当前的channel状态为'可读'状态
                key.interestOps(SelectionKey.OP_READ);

                // The selector never removes keys from its selected set by itself, so a key left
                // there would be processed again on the next pass.
                selector.selectedKeys().remove(key);
            } else {
                selector.selectedKeys().remove(key);
            }
        }
    }

    /**
     * Releases the channel and selector, clears the parse state and the listener, and marks the
     * loop as stopped. The finally block repeats the closes for anything still non-null after an
     * exception, and running is cleared either way.
     */
    private void closeChannel() {
        resetBuffers();
        try {
            if (channel != null) {
                channel.close();
            }
            channel = null;
            if (selector != null) {
                selector.close();
            }
            selector = null;
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //再次尝试关闭，保证资源释放
            try {
                if (channel != null) {
                    channel.close();
                }
                channel = null;
                if (selector != null) {
                    selector.close();
                }
                selector = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            running.set(false);
        }
    }

    private void resetBuffers() {
        if (packetBuffer != null) {
            packetBuffer.clear();
        }

        bytesReceived = 0;
        readingBody = false;

    }

    @Override
    public void close() {
        // super.close must run before closeChannel nulls the listener, or the listener's close
        // would be skipped. closed is set before the resources are released, so receive and
        // readData stop at their next check.
        super.close();
        closed.set(true);
        closeChannel();
    }

    //连接到下位机
    @Override
    public void connect2() throws Exception {
        try {
            channel = SocketChannel.open();
            // Connects in blocking mode with a 2000 ms timeout, then switches to non-blocking,
            // because register throws IllegalBlockingModeException on a blocking channel. Only
            // Error is caught here; IOException and connect timeouts reach the caller.
            channel.socket().connect(remoteAddress, 2000);
            channel.configureBlocking(false);
            selector = Selector.open();
            channel.register(selector, SelectionKey.OP_READ);
        } catch (Error e) {
            Logger2.error("TCPConnect.start catch error!");
            e.printStackTrace();
        }
    }

    //TCP接收循环，直到连接关闭
    @Override
    public void receive() throws TimeoutException {
        try {
            while (!closed.get()) {
                if (selector == null) {
                    break;
                }

                running.set(true);
                int result = selector.select(SELECT_TIMEOUT_MS);
                if (result <= 0) {
                    continue;
                }
                /*
                 * Socket buffers have data available for read, we'll receive data
                 * here.
                 */
                readData();

                // Set either by readData on end of stream or by close() from another thread.
                // closeChannel can be repeated because it null-checks channel and selector and
                // then nulls them.
                if (closed.get()) {
                    closeChannel();
                }
            }
        } catch (IOException e) {
            Logger2.error("TCP receive error:" + e.toString());
            onError("TCP IOException,so disconnect!");
            close();
        }
    }

    //TCP发送：4字节长度 + 内容 + 结束字节
    @Override
    public void send(QueueItemTask request) {
        if (request == null) {
            return;
        }
        try {
            // pendingContent is static, so every instance shares it; it is emptied after each
            // send, both on success and on IOException.
            pendingContent.put(request.getContent());
            pendingContent.flip();
            int length = pendingContent.limit();
            if (length <= 0) {
                pendingContent.clear();
                return;
            }
            byte[] tempBytes = new byte[length];
            pendingContent.get(tempBytes);
            // Example: 5 content bytes give a 10-byte frame, made of a header holding 6, the 5
            // bytes and the end byte. Content over 65502 bytes does not fit the 65507-byte
            // writeBuffer, and put then throws BufferOverflowException, which the IOException
            // handler does not catch.
            writeBuffer.putInt(length + 1).put(tempBytes).put(delimiter).flip();
            int result = 0;
            // A non-blocking channel may accept only part of the buffer, so writing repeats until
            // the buffer is drained.
            while (writeBuffer.hasRemaining()) {
                result += channel.write(writeBuffer);
            }
            Logger2.debug("TCP send data content:" + new String(tempBytes) + ",length is " + length + ",write length is " + result);
            writeBuffer.clear();
            pendingContent.clear();

            onReceived(request);
            Logger2.debug("TCP already send!");
        } catch (IOException e) {
            Logger2.error(ThrowableUtils.getStackTraceString(e));
            writeBuffer.clear();
            pendingContent.clear();
            onSent(request);
        }
    }


}
