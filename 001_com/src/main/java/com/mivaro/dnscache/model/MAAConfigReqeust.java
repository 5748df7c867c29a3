package com.mivaro.dnscache.model;

/**
 * 配置接口getConfigByAreaAll的请求项：按渠道key取配置。
 */
public class MAAConfigReqeust {
	public String configKey;

	public MAAConfigReqeust(String configKey) {
		this.configKey = configKey;
	}
}
