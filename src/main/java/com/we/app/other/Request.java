package com.we.app.other;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 接口请求数据包。
 * <p>
 * 包头（大端）：magic(4) version(short) flags(byte) action(short) sequence(int)，
 * 然后依次 writeUTF：会话ID、PLATFORM ID、包名、RSA加密的DES密钥、RSA加密的向量；
 * 之后是消息体：Json →（flags位6和位7）DES →（位0）gzip → Base64(NO_WRAP)，与 DataPacketParser 相反。
 */
public class Request extends RequestParams {

	static final byte[] MAGIC = { 'A', 'C', 'O', 'C' };
	private static int sequence;

	final short action;
	final byte flags;

	public Request(short action) {
		this(action, (byte) 0);
	}

	public Request(short action, byte flags) {
		this.action = action;
		this.flags = flags;
	}

	public void setBody(Context context, Object entity) {
		try {
			byte[] raw = JsonParser.toJson(entity).getBytes("UTF-8");
			byte[] bits = BitUtils.toBits(flags);
			if (bits[7] == 1 && bits[6] == 1) {
				raw = DesEdeCipher.encrypt(raw);
			}
			if (bits[0] == 1) {
				raw = GzipUtils.compress(raw);
			}
			raw = Base64.encode(raw, Base64.NO_WRAP);

			SdkManager sdk = SdkManager.getInstance();
			ArrayList<SignPair> keys = sdk.getEncryptedKeys();
			SignPair pair = (keys == null || keys.isEmpty()) ? null : keys.get(0);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			out.write(MAGIC);
			out.writeShort(1);
			out.writeByte(flags);
			out.writeShort(action);
			out.writeInt(nextSequence());
			out.writeUTF(text(sdk.getSessionKey()));
			out.writeUTF(text(sdk.getPlatformId()));
			out.writeUTF(text(sdk.getPackageName()));
			out.writeUTF(pair == null ? "" : pair.getRsaKeyB64());
			out.writeUTF(pair == null ? "" : pair.getRsaIvB64());
			out.write(raw);
			out.flush();
			body = new ByteArrayEntity(bos.toByteArray());
		} catch (Exception e) {
			DownloadLog.logErrorWithException(this, e, "setBody action=", action);
		}
	}

	private static synchronized int nextSequence() {
		return ++sequence;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
