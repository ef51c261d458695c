/*
 * Each constructor stores something different in the shared fields data, rows and columns, and
 * every method casts data back to the type its own constructor put there. One path builds a
 * 256-byte key schedule, one wraps a text field in an emoji helper, one reads a track's sample
 * size and count, one sets up an object array or a shared default, and one keeps the state for
 * writeOggPage. In that last use, rows counts the pages written and columns holds the running
 * granule position.
 */
package app.widget;

import android.widget.EditText;
import com.google.android.gms.internal.ads.el0;
import com.google.android.gms.internal.ads.es0;
import com.google.android.gms.internal.ads.i2_2;
import com.google.android.gms.internal.ads.jo0;
import com.google.android.gms.internal.ads.m2_2;
import com.google.android.gms.internal.ads.ma0;
import com.google.android.gms.internal.ads.qf1;
import com.google.android.gms.internal.ads.y4_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// Left out of the build (pom.xml excludes it; README): the parts of Matrix that R8 had merged in
// from libraries (ads SDK, Material, AppCompat, emoji2, ...). They call obfuscated library
// internals that are not here and cannot compile; they are kept as they were.
class MatrixLibraryParts {

    public Object data; // double[][] for matrices, otherwise the value held by the other constructors

    // RC4 key schedule
    public Matrix(byte[] key) {
        data = new byte[256];
        for (int i = 0; i < 256; i++) {
            ((byte[])data)[i] = (byte)i;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            // The mask keeps j within 0..255 even when the signed byte makes the sum negative, so
            // j is always a valid index for the swap.
            j = (j + ((byte[])data)[i] + key[i % key.length]) & 0xff;
            // swap
            byte temp = ((byte[])data)[i];
            ((byte[])data)[i] = ((byte[])data)[j];
            ((byte[])data)[j] = temp;
        }

        // stream indices start at 0
        this.rows = 0;
        this.columns = 0;
    }

    public Matrix(EditText editText) {
        this.rows = Integer.MAX_VALUE;
        this.columns = 0;

        if (editText == null) {
            throw new NullPointerException("editText cannot be null");
        }

        data = new EditTextEmojiHelper(editText);
    }

    public Matrix(i2_2 trak, y4_2 format) {
        data = trak.c;
        ((jo0)data).e(12);

        // The first value read is the fixed sample size. When it is 0, rows becomes -1 and e()
        // then reads each sample's size from the stream.
        int i = ((jo0)data).o();
        if ("audio/raw".equals(format.k)) {
            int expectedSampleSize = es0.m(format.z, format.x);
            // For example, a PCM size of 4 with a stored size of 6 gives 6 % 4 = 2, so 4 is used.
            if ((i == 0) || (i % expectedSampleSize != 0)) {
                // The stsz sample size is inconsistent with the PCM format; use the one derived from stsd.
                el0.d("AtomParsers", "Audio sample size mismatch. stsd sample size: " + expectedSampleSize + ", stsz sample size: " + i);
                i = expectedSampleSize;
            }
        }

        this.rows = (i == 0) ? -1 : i;
        this.columns = ((jo0)data).o();
    }

    public Matrix(int capacity, Object obj) {
        // Only capacity 7 allocates a 16-slot array; any other value takes the shared ma0.a with
        // rows set to 2.
        if (capacity != 7) {
            data = ma0.a;
            columns = 0;
            rows = 2;
            return;
        }
        data = new Object[16];
    }

    public Matrix(int flags, int columns, String text) {
        this.rows = flags;
        this.columns = columns;
        this.data = text;
    }

    @Override
    public int e() {
        return (rows == -1) ? ((jo0)data).o() : rows;
    }

    public void writeOggPage(qf1 buffer) {
        if (buffer.d.limit() - buffer.d.position() == 0) {
            return;
        }
        ByteBuffer packet = buffer.d;
        int packetStartPosition = packet.position();
        int packetEndPosition = packet.limit();
        int packetLength = packetEndPosition - packetStartPosition;
        // The packet is laced in 255-byte segments. A 300-byte packet needs 2 segments, so the
        // header is 29 bytes and the page 329 bytes. Exactly 255 bytes also gives 2 segments, the
        // second of length zero.
        int pageSegmentCount = (packetLength + 255) / 255;
        int pageHeaderLength = 27 + pageSegmentCount;
        int pageLength = pageHeaderLength + packetLength;

        // The page buffer is reused while it is large enough; clear() resets its position for the
        // new page.
        if (((ByteBuffer)data).capacity() < pageLength) {
            data = ByteBuffer.allocate(pageLength).order(ByteOrder.LITTLE_ENDIAN);
        } else {
            ((ByteBuffer)data).clear();
        }

        ByteBuffer page = (ByteBuffer)data;
        page.put((byte) 'O');
        page.put((byte) 'g');
        page.put((byte) 'g');
        page.put((byte) 'S');

        // version
        page.put((byte) 0);
        // flags
        page.put((byte) 0);

        // The granule position counts 48 kHz samples, so a packet lasting 20000 microseconds adds
        // 960.
        int granuleIncrement = (int) (MathUtil.packetDurationUs(packet.get(0), (packet.limit() > 1) ? packet.get(1) : 0) * 48000L / 1000000L);
        columns += granuleIncrement;
        // granule position
        page.putLong(columns);
        // bitstreamSerialNumber
        page.putInt(0);
        // packetSequenceNumber
        page.putInt(rows);
        // The sequence number written is the value before this increment.
        rows++;
        // crc32
        page.putInt(0);
        // pageSegmentCount
        page.put((byte) pageSegmentCount);

        // Write the segment table
        int bytesLeft = packetLength;
        for (int i = 0; i < pageSegmentCount; i++) {
            if (bytesLeft >= 255) {
                // The byte -1 is 255, a full segment. A 300-byte packet gives the table 255 then
                // 45.
                page.put((byte)-1);
                bytesLeft -= 255;
            } else {
                page.put((byte)bytesLeft);
                bytesLeft = 0;
            }
        }

        // Write the packet data
        for (int j = packetStartPosition; j < packetEndPosition; j++) {
            page.put(packet.get(j));
        }
        packet.position(packet.limit());

        page.flip();
        byte[] pageBytes = page.array();
        int offset = page.arrayOffset();
        int end = page.limit() - page.position();
        int ignored = es0.a;
        // The checksum field was written as 0 above. This table-driven pass over the whole page
        // then patches it in at offset 22, which is after the 4 magic bytes, 2 flag bytes, the
        // 8-byte granule and two 4-byte ints.
        int crc = 0;
        for (; offset < end; offset++) {
            int index = (crc >>> 24) ^ (pageBytes[offset] & 0xff);
            crc = es0.k[index] ^ (crc << 8);
        }
        page.putInt(22, crc);
        // The position is rewound so that remaining() and the copy below cover the whole page.
        page.position(0);

        data = page;
        // append
        buffer.c();
        buffer.d(((ByteBuffer)data).remaining());
        buffer.d.put(((ByteBuffer)data));
        buffer.e();
    }

    @Override
    public int a() {
        return rows;
    }

    @Override
    public int c() {
        return columns;
    }
}
