/*
 * Abstract contract for audio encoders: init binds an EncodeSession, start begins encoding, and
 * encode takes a byte array or buffer slice with timestamp.
 */
package app.publish.encode;

import java.nio.ByteBuffer;

import stream.session.EncodeSession;

public abstract class AudioEncoder {
    public abstract void init(EncodeSession session);

    public abstract void start();

    public abstract void encode(byte[] bytes, long pts, boolean endOfStream);

    public abstract void encode(ByteBuffer buffer, int capacity, long pts, boolean endOfStream);
}
