/*
 * Filter stream that Base64-encodes or decodes bytes on their way to the wrapped stream, chosen by
 * the options bits. Bytes collect in a small buffer (three when encoding, four when decoding), and
 * each full group goes through BinaryEncoder and then out. finish must run, directly or through
 * close, to flush a partial encoding group; a partial decoding group makes it fail instead.
 */
package font;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64OutputStream extends FilterOutputStream {
    private boolean encoding;
    private int bufferPos;
    private byte[] buffer;
    private int bufferSize;
    private int lineLength;
    private boolean breakLines;
    private byte[] outBuffer;
    private boolean passThrough;
    private int options;
    private byte[] decodeTable;

    public Base64OutputStream(OutputStream out, int options) {
        super(out);
        // Bit 8 requests line breaks, bit 1 selects encoding instead of decoding
        breakLines = (options & 8) != 0;
        encoding = (options & 1) != 0;
        bufferSize = encoding ? 3 : 4;
        buffer = new byte[bufferSize];
        bufferPos = 0;
        lineLength = 0;
        passThrough = false;
        outBuffer = new byte[4];
        this.options = options;
        decodeTable = BinaryEncoder.getDecodeTable(options);
    }

    @Override
    public void write(int b) throws IOException {
        if (passThrough) {
            out.write(b);
            return;
        }
        if (encoding) {
            buffer[bufferPos++] = (byte)b;
            if (bufferPos >= bufferSize) {
                out.write(BinaryEncoder.encode(outBuffer, buffer, bufferSize, options));
                // Each three-byte group yields four characters, so a line break at 76 comes after
                // 19 groups, that is after every 57 input bytes.
                lineLength += 4;
                if (breakLines && lineLength >= 76) {
                    out.write('\n');
                    lineLength = 0;
                }
                bufferPos = 0;
            }
        } else {
            // Table values above -5 are valid characters, -5 marks white space
            if (decodeTable[b & 0x7F] > -5) {
                buffer[bufferPos++] = (byte)b;
                if (bufferPos >= bufferSize) {
                    int len = BinaryEncoder.decode(buffer, 0, outBuffer, 0, options);
                    out.write(outBuffer, 0, len);
                    bufferPos = 0;
                }
            } else if (decodeTable[b & 0x7F] != -5) {
                throw new IOException("Invalid character in Base64 data.");
            }
        }
    }

    @Override
    public void write(byte[] b, int off, int size) throws IOException {
        if (passThrough) {
            out.write(b, off, size);
            return;
        }
        // Each byte goes through write(int) so grouping, line breaks and validation apply; the
        // byte is sign-extended there, and the & 0x7F mask in decoding keeps the table index
        // within 0..127.
        for (int i = 0; i < size; i++) {
            write(b[off + i]);
        }
    }

    public void finish() throws IOException {
        // A leftover encoding group of one or two bytes is encoded with its real count; decoding
        // accepts only whole four-character groups.
        if (bufferPos > 0) {
            if (encoding) {
                out.write(BinaryEncoder.encode(outBuffer, buffer, bufferPos, options));
            } else {
                throw new IOException("Base64 input not properly padded.");
            }
            bufferPos = 0;
        }
    }

    @Override
    public void close() throws IOException {
        // finish runs before the wrapped stream closes so the last group still reaches it; nulling
        // buffer and out afterwards leaves the instance unusable.
        finish();
        super.close();
        buffer = null;
        out = null;
    }
}
