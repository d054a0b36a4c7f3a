package com.we.app.other;

/**
 * 服务器数据包解析基类：应答体保存到 data，校验即解析。
 */
public abstract class BaseParser extends HttpResponseData {

	protected byte[] data;

	public abstract void parse() throws ParseException;

	public abstract String getText();

	@Override
	public void setBody(byte[] bodyBytes) {
		super.setBody(bodyBytes);
		data = bodyBytes;
	}

	@Override
	public void validate() throws ResponseException {
		try {
			parse();
		} catch (ParseException e) {
			throw new ResponseException(e.getMessage());
		}
	}

	@Override
	public String getBodyAsString() {
		return getText();
	}
}
