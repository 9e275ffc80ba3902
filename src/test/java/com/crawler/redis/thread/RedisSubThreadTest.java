/*
 * Subscribes through a RedisSubThread, publishes one Item once the listener reports it is
 * subscribed, and checks that the thread ends after the listener unsubscribes and that the message
 * arrived on its channel as the Item's JSON.
 */
package com.crawler.redis.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.crawler.redis.utils.RedisManager;
import com.crawler.redis.utils.RedisManagerTest.Item;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import redis.clients.jedis.JedisPubSub;

/**
 * Publish and subscribe, against the Redis server on localhost:6379.
 */
public class RedisSubThreadTest {

	@Test
	public void receivesAPublishedObjectAndEndsWhenItsListenerUnsubscribes() throws InterruptedException {
		final List<String> received = new ArrayList<String>();
		JedisPubSub listener = new JedisPubSub() {
			@Override
			public void onMessage(String channel, String message) {
				received.add(channel + " " + message);
				unsubscribe();
			}
		};
		RedisSubThread thread = new RedisSubThread(listener, "news");
		thread.start();
		while (!listener.isSubscribed()) {
			Thread.sleep(10);
		}
		RedisManager.publish("news", new Item("first", 1));
		// The bounded join keeps a lost message from hanging the test, and isAlive then reports
		// the failure.
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertEquals("[news {\"item_name\":\"first\",\"count\":1}]", received.toString());
	}
}
