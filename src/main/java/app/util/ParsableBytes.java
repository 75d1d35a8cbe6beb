package app.util;

import java.nio.charset.Charset;

/** Bytes of data read from position up to limit. */
public final class ParsableBytes {

    public byte[] data = new byte[0];
    public int position;
    public int limit;

    public void wrap(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
        position = 0;
    }

    /** Makes room for size bytes, keeping the array when it is large enough, and reads from 0. */
    public void resize(int size) {
        wrap(data.length < size ? new byte[size] : data, size);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedByte() {
        return data[position++] & 0xFF;
    }

    public int readUnsignedShort() {
        return readUnsignedByte() << 8 | readUnsignedByte();
    }

    public void readBytes(byte[] buffer, int offset, int length) {
        System.arraycopy(data, position, buffer, offset, length);
        position += length;
    }

    public String readString(int length, Charset charset) {
        String text = new String(data, position, length, charset);
        position += length;
        return text;
    }

    /** Reads up to "\n", "\r\n" or "\r" and steps past it; null when no bytes are left. */
    public String readLine(Charset charset) {
        if (position >= limit) {
            return null;
        }
        int end = position;
        while (end < limit && data[end] != '\n' && data[end] != '\r') {
            end++;
        }
        String line = readString(end - position, charset);
        if (position < limit && data[position++] == '\r' && position < limit && data[position] == '\n') {
            position++;
        }
        return line;
    }
}
