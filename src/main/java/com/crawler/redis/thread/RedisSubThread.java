/*
 * Keeps a listener and channel name and, once started, passes them to RedisManager.subscribe on
 * this separate thread instead of the caller's.
 */
package com.crawler.redis.thread;

import com.crawler.redis.utils.RedisManager;

import redis.clients.jedis.JedisPubSub;

/**
 * 在独立线程中订阅Redis频道
 */
public class RedisSubThread extends Thread {

	private JedisPubSub listener;
	private String channel;

	public RedisSubThread(JedisPubSub listener, String channel) {
		this.listener = listener;
		this.channel = channel;
	}

	@Override
	public void run() {
		// The thread ends as soon as this call returns or throws.
		RedisManager.subscribe(listener, channel);
	}

}
