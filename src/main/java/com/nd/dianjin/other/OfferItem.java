package com.nd.dianjin.other;

import java.io.Serializable;

/**
 * 更多奖励中的一项：名称、奖励值与单位、说明
 */
public class OfferItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String prefix;
	public String suffix;
	public String summary;
	/** 1 表示已完成，显示已安装箭头 */
	public int type;
}
