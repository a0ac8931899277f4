package com.qualaro.bbx.server.modules;

/**
* 缓存类
 *
 *
 */
public class Cache {
	/**
	 * 接口使用时传入的参数
	 */
	public String contentId;
	/**
	 * 接口的ID
	 */
	public String id;
	/**
	 * 缓存的Key,有些接口可能会使用联合Key的方式
	 */
	public String key;
	/**
	 * 更新时间
	 */
	public long time;
	/**
	 * 缓存的主要内容
	 */
	public String content;
}
