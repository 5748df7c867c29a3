package com.mivaro.dnscache;

/**
 * SDK检测结果监听：由App在SNDnsProcessor.Init时传入，HttpDnsManager持有。
 */
public interface HttpDNSListener {
}
