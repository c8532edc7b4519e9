/*
 * Converts a PackedRecord to a byte array and back. The layout is one flag byte and a big-endian
 * revision int. Then each present field follows in order, as a big-endian length and its bytes:
 * the UTF-8 name, the raw payload bytes, and the payload object as UTF-8 JSON. Flag bit 1 holds
 * enabled, and bits 2, 4 and 8 mark which optional fields follow, so deserialize reads exactly
 * what serialize wrote.
 */
package font;

import com.grack.nanojson.JsonParser;
import com.grack.nanojson.JsonParserException;
import com.grack.nanojson.JsonWriter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.io.Charsets;

/**
 * This class takes a record and encodes it to bytes, or
 * performs the reverse operation.
 */
public class RecordCodec {

	public static byte[] serialize(PackedRecord record) {
		CacheEntry entry = record.getPayload();
		byte[] bytes = entry == null ? null : entry.getBytes();
		byte[] dataBytes = null;
		if (entry != null && entry.getData() != null) {
			dataBytes = JsonWriter.string(entry.getData()).getBytes(Charsets.UTF_8);
		}
		
		byte[] nameBytes = null;
		if (record.getName() != null) {
			nameBytes = record.getName().getBytes(Charsets.UTF_8);
		}
		
		// Sizes the buffer exactly: a record named "ab" with no payload needs 1 + 4 + 4 + 2 = 11
		// bytes.
		int length = 1; // 1-byte flags
		length += 4;    // revision
		if (nameBytes != null) {
			length += 4 + nameBytes.length;
		}
		if (bytes != null) {
			length += 4 + bytes.length;
		}
		if (dataBytes != null) {
			length += 4 + dataBytes.length;
		}
		ByteBuffer bb = ByteBuffer.allocate(length);
		bb.order(ByteOrder.BIG_ENDIAN);
		byte flags = (byte) (
				(record.isEnabled() ? 1 : 0) |
				(nameBytes != null ? 0x2 : 0) |
				(bytes != null ? 0x4 : 0) |
				(dataBytes != null ? 0x8 : 0));
		bb.put(flags);
		bb.putInt(record.getRevision());
		if (nameBytes != null) {
			bb.putInt(nameBytes.length);
			bb.put(nameBytes);
		}
		if (bytes != null) {
			bb.putInt(bytes.length);
			bb.put(bytes);
		}
		
		if (dataBytes != null) {
			bb.putInt(dataBytes.length);
			bb.put(dataBytes);
		}
		
		return bb.array();
	}
	
	public static PackedRecord deserialize(byte[] bytes) {
		byte flags = bytes[0];
		
		boolean enabled = (flags & 1) != 0;
		boolean hasName = (flags & 2) != 0;
		boolean hasData = (flags & 4) != 0;
		boolean hasJson = (flags & 8) != 0;
		int p = 1;
		int revision = readInt(bytes, p);
		p += 4;
		
		String name = null;
		if (hasName) {
			int length = readInt(bytes, p);
			p += 4;
			name = new String(bytes, p, length, Charsets.UTF_8);
			p += length;
		}
		
		byte[] data = null;
		if (hasData) {
			int length = readInt(bytes, p);
			p += 4;
			data = new byte[length];
			System.arraycopy(bytes, p, data, 0, length);
			p += length;
		}
		
		Object dict = null;
		if (hasJson) {
			int length = readInt(bytes, p);
			p += 4;
			String jsonStr = new String(bytes, p, length, Charsets.UTF_8);
			try {
				dict = JsonParser.any().from(jsonStr);
				p += length;
			} catch (JsonParserException e) {
				throw new WrappedException(e);
			}
		}
		
		// A payload is always created, holding nulls for absent fields, so a record saved without
		// one comes back with an empty one.
		CacheEntry payload = new CacheEntry(dict, data);
		return new PackedRecord(enabled, name, revision, payload);
	}

	/**
	 * Reads four bytes big-endian to match the byte order serialize sets on its buffer.
	 */
	private static int readInt(byte[] data, int offset) {
		return
				(data[offset+3] & 0xFF)       | 
				((data[offset+2] & 0xFF) << 8) |
				((data[offset+1] & 0xFF) << 16) |
				((data[offset+0] & 0xFF) << 24);
	}
}
