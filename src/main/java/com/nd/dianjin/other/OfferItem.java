package com.nd.dianjin.other;

import java.io.Serializable;

/**
 * 一项奖励：名称、数值、单位、说明；type 1 为已安装
 */
public class OfferItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String prefix;
	public String suffix;
	public String summary;
	public int type;
}
