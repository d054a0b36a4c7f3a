/*
 * Parses a binary packet held in the inherited data array. It reads a fixed header of 4 bytes, a
 * short version, a flag byte, an int result code, an int sequence and 17 check bytes, and treats
 * the rest as the body. The body is Base64-decoded, then gunzipped and/or decrypted as the flag
 * bits say, and kept as text. On any failure, resultCode becomes DATA_ERROR and a ParseException
 * is thrown.
 */
package com.we.app.other;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class DataPacketParser extends BaseParser {

	public ResultCode				resultCode;
	private byte[]					header	= new byte[4];
	private short					version;
	private byte					flags;
	private int						sequence;
	private byte[]					checkCode	= new byte[17];
	private String					text;

	/**
	 * 读取头部信息
	 */
	private void readHeader(DataInputStream in) throws IOException {

		// DataInputStream reads multi-byte fields big-endian, so field order and sizes here must
		// match the sender's layout exactly.
		in.read(header);
		version = in.readShort();
		flags = in.readByte();
		resultCode = ResultCode.fromCode(in.readInt());
		sequence = in.readInt();
		in.read(checkCode);
	}

	/**
	 * 数据解密
	 */
	private String decodeBody(byte[] bodyRaw) throws Exception {

		// Bit index 0 enables decompression, and decryption runs only when indices 7 and 6 are
		// both 1. Base64 decoding always comes first, then gzip, then decryption.
		byte[] flagBytes = BitUtils.toBits(flags);
		bodyRaw = Base64.decode(bodyRaw, Base64.NO_WRAP);

		// 解压缩
		if (flagBytes[0] == 1)
			bodyRaw = GzipUtils.decompress(bodyRaw);

		switch (flagBytes[7]) {
		case 1:
			// 解密DES
			if (flagBytes[6] == 1) {
				bodyRaw = DesEdeCipher.decrypt(bodyRaw);
			}

			break;

		default:
			break;
		}
		// 解码成String字符串
		return new String(bodyRaw);
	}

	@Override
	public void parse() throws ParseException {
		if (data != null && data.length > 0) {
			DataInputStream in = null;

			try {
				in = new DataInputStream(new ByteArrayInputStream(data));
				// 读取头部信息
				readHeader(in);
				// 读取数据
				int len = in.available();
				// The body is whatever remains after the header. An empty body skips decoding and
				// leaves text null.
				byte[] bodyRaw = new byte[len];
				int dataLen = in.read(bodyRaw);
				if (dataLen > 0) {
					text = decodeBody(bodyRaw);
				}
			} catch (Exception e) {
				Log.e("Log", "dj parse error : " + e.toString());
				// The error code is set before throwing, so callers catching ParseException can
				// still read resultCode.
				resultCode = ResultCode.DATA_ERROR;
				throw new ParseException(e.getMessage());
			} finally {
				if (in != null)
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
	}

	@Override
	public String getText() {
		return text;
	}

}
