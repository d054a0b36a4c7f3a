package com.nd.dianjin.other;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * 把统计数据包写成二进制：键值对个数（short），再依次为 UTF 键、UTF 值
 */
class PackageWriter {

	private final DataOutputStream out;

	PackageWriter(OutputStream out) {
		this.out = new DataOutputStream(out);
	}

	void write(PackageData pack) throws IOException {
		out.writeShort(pack.fields.size());
		for (Map.Entry<String, String> e : pack.fields.entrySet()) {
			out.writeUTF(e.getKey());
			out.writeUTF(e.getValue());
		}
		out.flush();
	}
}
