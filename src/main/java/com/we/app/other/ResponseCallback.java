/*
 * Base class for request callbacks: subclasses must implement onSuccess, while the start, error,
 * failure and convert hooks default to doing nothing or returning null.
 */
package com.we.app.other;

import android.content.Context;

import java.lang.reflect.Type;

public abstract class ResponseCallback<T> {

	public final Type	type	= TypeUtils.getTypeArgument(getClass());

	public void onStart(Context context, Request request) {
	}

	public void onError(Exception e) {
	}

	public void onFailure(T t, DataPacketParser parser, ResultCode code) {
	}

	public abstract void onSuccess(T t, DataPacketParser parser, Object data);
	
	public Object convert(T t, DataPacketParser parser) {
		return null;
	}

}
