package com.we.app.other;

import android.content.Context;

/**
 * 在任务线程上发送接口请求、解析应答，再回到创建它的线程（主线程）回调 ResponseCallback。
 */
class RequestDispatcher<T> extends TaskRunner {

	void send(Context context, Request req, ResponseCallback<?> callback) {
		enqueue(null, context, req, callback);
	}

	void sendDelayed(Context context, Request req, int delay, ResponseCallback<?> callback) {
		postDelayed(delay, String.valueOf(callback.hashCode()), context, req, callback);
	}

	/**
	 * 返回 {callback, 应答实体, 数据包, convert结果, 异常}。
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Object doInBackground(Object... params) {
		Context context = (Context) params[0];
		Request req = (Request) params[1];
		ResponseCallback callback = (ResponseCallback) params[2];
		Object[] result = new Object[] { callback, null, null, null, null };
		try {
			callback.onStart(context, req);
			HttpResponseData resp = NetworkConfig.getInstance().send(context, req);
			if (!(resp instanceof DataPacketParser) || ((DataPacketParser) resp).resultCode == null) {
				throw new ConnectionException("no data packet, statusCode=" + (resp == null ? -1 : resp.statusCode));
			}
			DataPacketParser packet = (DataPacketParser) resp;
			Object t = JsonParser.parse(packet.getText(), callback.type);
			result[1] = t;
			result[2] = packet;
			if (packet.resultCode == ResultCode.SUCCESS) {
				result[3] = callback.convert(t, packet);
			}
		} catch (Exception e) {
			result[4] = e;
		}
		return result;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onResult(Object result, String tag) {
		Object[] r = (Object[]) result;
		ResponseCallback callback = (ResponseCallback) r[0];
		DataPacketParser packet = (DataPacketParser) r[2];
		if (r[4] != null) {
			callback.onError((Exception) r[4]);
		} else if (packet.resultCode == ResultCode.SUCCESS) {
			callback.onSuccess(r[1], packet, r[3]);
		} else {
			callback.onFailure(r[1], packet, packet.resultCode);
		}
	}
}
