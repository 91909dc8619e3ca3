/*
 * An enum of outcomes only; it has no fields or methods.
 */
package com.games.gp.sdks.ad.models;

/** The outcome of AdSDKApi's request rules. */
public enum FilterFlag {
	可以展示广告, 缺少高级选项配置, 达到播放上限, 在CD等待中, 概率跳过, 无广告配置数据, 没有准备好的广告, 有同类型广告在播放中, VIP用户
}
