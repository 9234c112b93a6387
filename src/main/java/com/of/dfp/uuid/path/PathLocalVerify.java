/*
 * Packs an identifier together with two MD5 checks into one byte array, and unpacks and verifies
 * it again, encrypting each 8-byte block with 32 TEA-style rounds. handleUdid encrypts three
 * strings and concatenates them; check_and_getUdid splits the array at the same offsets, decrypts
 * each part and accepts the identifier only if both hashes recompute to the stored values. Callers
 * must pass the same deviceId tag to both methods. Every hash is a 32-character MD5 hex string,
 * which fixes the first two blocks at 40 encrypted bytes each.
 */
package com.of.dfp.uuid.path;

class PathLocalVerify {

	private static final int[] KEY = { 0, 0, 0, 0 };

	/**
	 * Returns the decrypted identifier only when both recomputed hashes equal the decrypted ones,
	 * otherwise null; an array shorter than 80 bytes makes arraycopy throw, which is caught and
	 * also yields null.
	 */
	public static String check_and_getUdid(String deviceId, byte[] mixed) {
		String udidGet = null;
		try {
			long t1 = System.currentTimeMillis();
			
			// A 32-character hash gets a full 8-byte pad in encryptByTea because 32 % 8 == 0,
			// giving 40 bytes.
			byte[] mixedBlock1 = new byte[32 + 8];
			System.arraycopy(mixed, 0, mixedBlock1, 0, mixedBlock1.length);
			String md5GetBlock1 = decryptByTea(mixedBlock1);
			PathUtil.i("md5GetBlock1 = " + md5GetBlock1);

			byte[] mixedBlock2 = new byte[32 + 8];
			System.arraycopy(mixed, mixedBlock1.length, mixedBlock2, 0,
					mixedBlock2.length);
			String md5GetBlock2 = decryptByTea(mixedBlock2);
			PathUtil.i("md5GetBlock2 = " + md5GetBlock2);

			// Everything after the first 80 bytes is the identifier block, e.g. a 112-byte array
			// leaves 32 bytes.
			int udidLen = mixed.length - mixedBlock1.length - mixedBlock2.length;
			byte[] udidBlock = new byte[udidLen];
			System.arraycopy(mixed, mixedBlock1.length + mixedBlock2.length,
					udidBlock, 0, udidLen);
			udidGet = decryptByTea(udidBlock);
			PathUtil.i("udidGet = " + udidGet);

			// Recomputes block 1 from the decrypted block 2 and identifier, mirroring how
			// handleUdid built it.
			String generateBlock1 = PathUtil.md5(md5GetBlock2 + udidGet);
			boolean testBlock1 = md5GetBlock1.equals(generateBlock1);
			String geneBlock2 = PathUtil.md5(deviceId);
			boolean testBlock2 = md5GetBlock2.equals(geneBlock2);

			long t2 = System.currentTimeMillis();
			PathUtil.i("验证udid耗时 = " + (t2 - t1) + "ms");

			if (testBlock1 && testBlock2) {
				PathUtil.i("验证udid成功 = " + udidGet);
				return udidGet;
			}
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		return null;

	}

	/**
	 * 包含三部分（均已加密）：
	 * 1. md5(md5(deviceId) + udid)
	 * 2. md5(deviceId)
	 * 3. udid
	 */
	public static byte[] handleUdid(String deviceId, String udid) {
		// Example: a 30-character udid pads by 2 to 32 bytes, so the result is 40 + 40 + 32 = 112
		// bytes; any exception leaves the result null.
		byte[] bytes = null;
		try {
			byte[] udidBlock = encryptByTea(udid);

			String md5_deviceId = PathUtil.md5(deviceId);
			byte[] md5_deviceIdBlock = encryptByTea(md5_deviceId);

			String md5_deviceId_udid = PathUtil.md5(md5_deviceId + udid);
			byte[] md5_deviceId_udidBlock = encryptByTea(md5_deviceId_udid);

			bytes = new byte[md5_deviceId_udidBlock.length
					+ md5_deviceIdBlock.length + udidBlock.length];

			System.arraycopy(md5_deviceId_udidBlock, 0, bytes, 0,
					md5_deviceId_udidBlock.length);
			System.arraycopy(md5_deviceIdBlock, 0, bytes,
					md5_deviceId_udidBlock.length, md5_deviceIdBlock.length);
			System.arraycopy(udidBlock, 0, bytes, md5_deviceId_udidBlock.length
					+ md5_deviceIdBlock.length, udidBlock.length);
		} catch (Exception e) {
			PathUtil.printE(e);
		}
		return bytes;
	}

	// ------------------------测试--------------------------------

	public static void main(String[] args) {
		// Standalone check that encrypting and then decrypting a sample string round-trips,
		// printing the bytes, their count and the elapsed time.
		System.out.println("c81e728d9d4c2f636f067f89cc14862c");
		
		try {
			String content = "{'name':'xyz ABC234sds-_#$;','age':'16','gender':'male'}";
			System.out.println("原数据：" + content);

			long t1 = System.currentTimeMillis();

			// 加密
			byte[] src = encryptByTea(content);
			System.out.println("加密后的数据：");
			for (byte b : src) {
				System.out.print(b + " ");
			}
			System.out.println("\n加密后len = " + src.length);

			// 解密
			String dest = decryptByTea(src);

			long t2 = System.currentTimeMillis();

			System.out.print("解密后的数据：");
			System.out.println(dest);

			System.out.println("耗时 = " + (t2 - t1));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static byte[] encrypt(byte[] content, int offset, int[] key,
			int times) {// times为加密轮数
		// Only the 8 bytes at offset are used as y and z; intToByte returns the whole converted
		// remainder, so callers must copy just the first 8 bytes.
		int[] tempInt = byteToInt(content, offset);
		int y = tempInt[0], z = tempInt[1], sum = 0, i;
		int delta = 0x9e3779b9; // 这是算法标准给的值 ? 神秘值
		int a = key[0], b = key[1], c = key[2], d = key[3];

		for (i = 0; i < times; i++) { // 基本循环次数
			sum += delta;
			y += ((z << 4) + a) ^ (z + sum) ^ ((z >> 5) + b); // 从高位(左)往低位(右)移出
			z += ((y << 4) + c) ^ (y + sum) ^ ((y >> 5) + d);
		}
		tempInt[0] = y;
		tempInt[1] = z;
		return intToByte(tempInt, 0);
	}

	private static byte[] decrypt(byte[] encryptContent, int offset, int[] key,
			int times) {
		int[] tempInt = byteToInt(encryptContent, offset);
		int y = tempInt[0], z = tempInt[1], sum, i;
		int delta = 0x9e3779b9;
		int a = key[0], b = key[1], c = key[2], d = key[3];

		// Decryption starts sum at the value encrypt reaches after times additions of delta; both
		// special cases equal delta * times after int overflow.
		if (times == 32) {
			sum = 0xC6EF3720; /* delta << 5 */
		} else if (times == 16) {
			sum = 0xE3779B90; /* delta << 4 */
		} else {
			sum = delta * times;
		}

		// Rounds run in reverse: z is undone before y, and sum drops by delta after each round,
		// mirroring encrypt.
		for (i = 0; i < times; i++) {
			// decrypt
			z -= ((y << 4) + c) ^ (y + sum) ^ ((y >> 5) + d); // 从低位(右)往高位（左）移出多余bit
			y -= ((z << 4) + a) ^ (z + sum) ^ ((z >> 5) + b);
			sum -= delta;
		}
		tempInt[0] = y;
		tempInt[1] = z;
		return intToByte(tempInt, 0);
	}

	// 将传来的字节数组转成Integer
	private static int[] byteToInt(byte[] content, int offset) {// 输入len，则输出len/4
		// i starts at 0 while j starts at offset, so the block at offset lands in result[0] and
		// result[1]; the top byte skips transform because shifting it left by 24 discards its
		// sign-extension bits.
		int[] result = new int[content.length >> 2];// right-shift：整体往右移2个二进制位，即除以4，用于建立新整型容纳加密数据
		for (int i = 0, j = offset; j < content.length; i++, j += 4) {
			// 按大端序把4个byte拼成一个int
			result[i] = transform(content[j + 3]) |
					transform(content[j + 2]) << 8 |
					transform(content[j + 1]) << 16 |
					content[j] << 24;
		}
		return result;
	}

	// 将传来的Integer转成字节数组
	private static byte[] intToByte(int[] content, int offset) {
		// Writes each int big-endian, the inverse of byteToInt.
		int len = content.length << 2;// 左移2位，相当于乘以4
		byte[] result = new byte[len];
		for (int i = 0, j = offset; j < len; i++, j += 4) {
			result[j + 3] = (byte) (content[i] & 0xFF); // 0xFF低8位全1，这里也就是取最低的byte
			result[j + 2] = (byte) ((content[i] >> 8) & 0xFF);
			result[j + 1] = (byte) ((content[i] >> 16) & 0xFF);
			result[j] = (byte) ((content[i] >> 24) & 0xFF);
		}
		return result;
	}

	// 首个byte保存空余byte位个数，原数据右对齐放在其后，凑满8byte的倍数后逐块加密
	private static byte[] encryptByTea(String content) {
		// getBytes uses the platform default charset, and decryptByTea's new String must use the
		// same one for text to match.
		byte[] bytes = content.getBytes();
		// When the length is already a multiple of 8 the padding is a full 8, so the count byte
		// never overlaps data: 30 bytes pad 2 with data from index 2, 32 bytes pad 8 with data
		// from index 8.
		int padding = 8 - bytes.length % 8; // 空余byte位
		byte start = (byte) padding; // 保存空余byte位个数的byte
		int len = bytes.length + padding; // 始终以8byte为范本长分隔
		byte[] all = new byte[len];

		all[0] = start; // 加上空余个数
		System.arraycopy(bytes, 0, all, padding, bytes.length);
		byte[] result = new byte[len];
		for (int i = 0; i < len; i += 8) {
			System.arraycopy(encrypt(all, i, KEY, 32), 0, result, i, 8);
		}
		return result;
	}

	private static String decryptByTea(byte[] encryptContent) {// 输入的字节数组的长度应当为8的倍数
		// A final block shorter than 8 bytes makes byteToInt index past the end and throw.
		byte[] decrypted = new byte[encryptContent.length];
		byte[] block = null;
		for (int i = 0; i < encryptContent.length; i += 8) {
			block = decrypt(encryptContent, i, KEY, 32);
			System.arraycopy(block, 0, decrypted, i, 8);
		}
		byte start = decrypted[0]; // 取 空余byte位个数的byte
		return new String(decrypted, start, block.length - start);
	}

	/**
	 * Maps a signed byte to 0..255, e.g. -1 becomes 255, so OR-ing it into an int does not spread
	 * sign bits over the higher bytes.
	 */
	private static int transform(byte n) {
		int value = n;
		return value < 0 ? value + 256 : value;
	}

}
