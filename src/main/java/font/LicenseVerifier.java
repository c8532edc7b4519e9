/*
 * Checks a license against this product. The signature blob is decoded and decrypted with AES into
 * a versioned list of typed fields, and those fields are verified with an RSA SHA-512 signature.
 * The signature covers the product id, the licensee id and email, and every non-signature field.
 * Once it holds, optional fields supply a day count, machine-hash matching, a validity window and
 * a grace deadline. verify returns a LicenseResult that carries either a numeric failure code or
 * the email, product id, days and a status. splitBlobs and packBlobs read and write the
 * length-prefixed list format used inside the hash field.
 */
package font;

import com.google.common.base.Charsets;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

public class LicenseVerifier {
	private String productId;
	private RSAPublicKey publicKey;
	private RSAPrivateKey privateKey;

	@Inject
	public LicenseVerifier(final ProductInfo2 productInfo, final RsaKeyPair keys) {
		productId = productInfo.getProductId();
		publicKey = keys.getPublicKey();
		privateKey = keys.getPrivateKey();
	}

	/**
	 * Returns the first 16 bytes of the last SHA-256 digest computed, which gives the 128-bit key
	 * that AES needs.
	 */
	private byte[] deriveKey() {
		try {
			final MessageDigest md = MessageDigest.getInstance("SHA-256");
			for (int i = 0; i < 100; i++) {
				md.update((byte) ((i * 100) % 200));
			}
			md.digest(productId.getBytes(Charsets.UTF_8));
			final byte[] bigKey = md.digest("(c) Example Studio 2014, all rights reserved.\0".getBytes(Charsets.UTF_8));
			final byte[] key = Arrays.copyOf(bigKey, 128 / 8);
			return key;
		} catch (final GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	private byte[] decrypt(final byte[] data) {
		try {
			final IvParameterSpec ivParam = new IvParameterSpec("java.lang.Double".getBytes());
			final SecretKeySpec key = new SecretKeySpec(deriveKey(), "AES");
			final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, ivParam);
			// doFinal strips the PKCS5 padding. A wrong key or corrupt data fails here with a
			// GeneralSecurityException, which is rethrown unchecked.
			final byte[] decrypt = cipher.doFinal(data);
			// The first two bytes hold the little-endian payload length.
			final byte[] copy = Arrays.copyOfRange(decrypt, 2, 2 + (decrypt[0] & 0xff | (decrypt[1] & 0xff) << 8));
			// For example, leading bytes 0x05 0x01 give 5 + 1*256 = 261, so bytes 2..262 are
			// returned. If the length runs past the decrypted data, the copy is padded with zeros.
			return copy;
		} catch (final GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	public LicenseResult verify(final LicenseInfo info) {
		try {
			// Missing input yields code 3 before any crypto work is done.
			if (info == null || info.getHashes() == null || info.getSignature() == null) {
				return LicenseResult.ofCode(3);
			}
			final List<byte[]> hashes = info.getHashes();
			final Signature sig = Signature.getInstance("SHA512withRSA");
			sig.initVerify(publicKey);
			byte[] encryptedData;
			try {
				// A signature string that BinaryEncoder cannot decode yields code 7.
				encryptedData = BinaryEncoder.decode(info.getSignature());
			} catch (final IOException e) {
				return LicenseResult.ofCode(7);
			}
			final byte[] data = decrypt(encryptedData);
			// The payload must start with format version 1, otherwise code 4 is returned;
			// parseFields checks the same byte again.
			if (data[0] != 1) {
				return LicenseResult.ofCode(4);
			}
			final List<SignedField> fields = parseFields(data);
			// A type-4 field makes the signature cover "*" for both id and email instead of the
			// caller's values, so the license is not bound to one licensee. The identity must be
			// fed into sig before verifySignature adds the fields.
			if (findField(fields, 4) != null) {
				updateSignature(sig, "*", "*");
			} else {
				updateSignature(sig, info.getId(), info.getEmail());
			}
			// A bad or missing signature yields code 5. Every later field check relies on the
			// fields having passed this step.
			if (!verifySignature(sig, fields)) {
				return LicenseResult.ofCode(5);
			}
			final SignedField daysField = findField(fields, 3);
			// Field 3 is a little-endian 16-bit day count, and days is 0 when the field is absent.
			final int days = daysField == null ? 0 : readUInt16(daysField.data, 0);
			int status = 1;
			final SignedField hashField = findField(fields, 1);
			// Field 1 lists the hashes the license accepts. If none of them is among the caller's
			// hashes the result is code 6. If only some match, status drops to 0: a license
			// listing 3 hashes with 2 matches gives status 0.
			if (hashField != null) {
				final List<byte[]> licHashes = splitBlobs(hashField.data);
				final int trusted = countMatches(licHashes, hashes);
				if (trusted == 0) {
					return LicenseResult.ofCode(6);
				}
				if (trusted < licHashes.size()) {
					status = 0;
				}
			}
			// Fields 5 and 6 are 8-byte little-endian millisecond timestamps that bound the valid
			// period. Being after the first or before the second yields code 8.
			final SignedField expireField = findField(fields, 5);
			if (expireField != null && System.currentTimeMillis() > readTimestamp(expireField.data)) {
				return LicenseResult.ofCode(8);
			}
			final SignedField earlyField = findField(fields, 6);
			if (earlyField != null && System.currentTimeMillis() < readTimestamp(earlyField.data)) {
				return LicenseResult.ofCode(8);
			}
			// Passing field 7's timestamp still succeeds but sets status 2. It is checked last, so
			// it overrides the 0 set by a partial hash match.
			final SignedField graceField = findField(fields, 7);
			if (graceField != null && System.currentTimeMillis() > readTimestamp(graceField.data)) {
				status = 2;
			}
			return new LicenseResult(info.getEmail(),productId,days, status);
		} catch (final GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the first field of the given type, or null. Later fields of the same type are
	 * ignored here, though verifySignature still signs them.
	 */
	private SignedField findField(final List<SignedField> fields, final int type) {
		for (final SignedField field : fields) {
			if (field.type == type) {
				return field;
			}
		}
		return null;
	}

	/**
	 * Counts the entries of list1 that equal some entry of list2 by content. The break counts each
	 * list1 entry at most once, so {A,B,C} against {B,C,C} gives 2.
	 */
	private int countMatches(final List<byte[]> list1, final List<byte[]> list2) {
		int count = 0;
		for (final byte[] item : list1) {
			for (final byte[] item2 : list2) {
				if (Arrays.equals(item, item2)) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Parses a version byte of 1, then records made of a type byte, a 16-bit little-endian length
	 * and the payload, stopping at type byte 255. For example, 01 03 02 00 AA BB FF gives one
	 * type-3 field with payload AA BB. Records keep their input order, which verifySignature
	 * depends on.
	 */
	private List<SignedField> parseFields(final byte[] input) {
		try {
			int p = 0;
			if (input[p++] != 1) {
				throw new IllegalArgumentException();
			}
			final List<SignedField> fields = new ArrayList<SignedField>();
			while (true) {
				final int type = input[p++] & 255;
				if (type == 255) {
					break;
				}
				final int len = readUInt16(input, p);
				p += 2;
				final byte[] data = Arrays.copyOfRange(input, p, p + len);
				p += len;
				fields.add(new SignedField(type, data));
			}
			return fields;
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * Feeds every field except type 0 into sig as a type byte, a 2-byte length and the payload, in
	 * parse order. It then verifies against the bytes of the single type-0 field. If there is no
	 * type-0 field, or more than one, it returns false without verifying.
	 */
	private boolean verifySignature(final Signature sig, final List<SignedField> fields) throws SignatureException {
		SignedField sigField = null;
		for (final SignedField field : fields) {
			if (field.type != 0) {
				sig.update((byte) field.type);
				sig.update(encodeLength(field.data.length));
				sig.update(field.data);
			} else {
				if (sigField != null) {
					return false;
				}
				sigField = field;
			}
		}
		if (sigField == null) {
			return false;
		}
		final boolean verify = sig.verify(sigField.data);
		return verify;
	}

	/**
	 * Writes the low byte first, so 300 becomes {0x2C, 0x01}; only lengths up to 65535 round-trip.
	 */
	private byte[] encodeLength(final int len) {
		return new byte[] { (byte) (len & 255), (byte) (len >> 8) };
	}

	/**
	 * Reads two bytes little-endian, so {0x2C, 0x01} gives 300; the range is 0..65535.
	 */
	private int readUInt16(final byte[] data, final int p) {
		return (data[p] & 255) | ((data[p + 1] & 255) << 8);
	}

	/**
	 * Reads the first 8 bytes as a little-endian long; a payload shorter than 8 bytes throws.
	 */
	private long readTimestamp(final byte[] b) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getLong(0);
	}

	/**
	 * Signs the product id, id and email in this order as UTF-8 with no separators between them;
	 * id and email must be non-null.
	 */
	private void updateSignature(final Signature sig, final String id, final String email) throws SignatureException {
		sig.update(productId.getBytes(Charsets.UTF_8));
		sig.update(id.getBytes(Charsets.UTF_8));
		sig.update(email.getBytes(Charsets.UTF_8));
	}

	/**
	 * Reads a count byte, then that many blobs, each prefixed by a one-byte length. Both count and
	 * length are signed bytes, so the format carries at most 127 blobs of at most 127 bytes each.
	 * Running out of input while reading a count or length gives IllegalArgumentException.
	 */
	public static List<byte[]> splitBlobs(final byte[] hashField) {
		final List<byte[]> hashes = new ArrayList<byte[]>();
		try {
			int p = 0;
			final byte count = hashField[p++];
			for (int i = 0; i < count; i++) {
				final byte len = hashField[p++];
				final byte[] hash = Arrays.copyOfRange(hashField, p, p + len);
				hashes.add(hash);
				p += len;
			}
		} catch (final ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Invalid input");
		}
		return hashes;
	}

	/**
	 * Writes the inverse of splitBlobs: a size byte, then a length byte and the bytes for each
	 * item. write(int) keeps only the low 8 bits, so two 32-byte hashes give 1 + 2*(1+32) = 67
	 * bytes.
	 */
	public static byte[] packBlobs(final Collection<byte[]> list) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(list.size());
		for (final byte[] item : list) {
			baos.write(item.length);
			baos.write(item, 0, item.length);
		}
		return baos.toByteArray();
	}
}
