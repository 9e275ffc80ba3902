/*
 * Walks through RedisManager against a live Redis: a User stored as JSON and read back raw and
 * typed, a paged read of a list, a lock taken twice, and a publish picked up by a subscriber on
 * its own thread.
 */
package com.crawler.redis;

import com.crawler.redis.thread.RedisSubThread;
import com.crawler.redis.utils.RedisManager;
import com.crawler.redis.vo.RedisPage;

import java.util.Arrays;

import redis.clients.jedis.JedisPubSub;

/**
 * 示例: 对象, 分页, 锁, 订阅
 */
public class Example {

	public static class User {
		public String userName;
		public int age;
	}

	public static void main(String[] args) throws InterruptedException {
		User user = new User();
		user.userName = "alice";
		user.age = 30;
		RedisManager.set("example:user", user);
		System.out.println("stored " + RedisManager.get("example:user"));
		User back = RedisManager.get("example:user", User.class);
		System.out.println("read back " + back.userName + ", " + back.age);

		RedisManager.setList("example:list", Arrays.asList(1, 2, 3, 4, 5, 6, 7));
		// With first 3 and pageSize 3 over the values 1 to 7, the page holds 4, 5 and 6.
		RedisPage<Integer> page = RedisManager.findPage(new RedisPage<Integer>(3, 3), "example:list", Integer.class);
		System.out.println("page from index 3: " + page.getItems());

		System.out.println("lock: " + RedisManager.lock("example:lock"));
		// A zero wait makes this second claim fail at once while the first is still held.
		System.out.println("second lock: " + RedisManager.lock("example:lock", 0));
		RedisManager.unlock("example:lock");

		JedisPubSub listener = new JedisPubSub() {
			@Override
			public void onMessage(String channel, String message) {
				System.out.println("received on " + channel + ": " + message);
				unsubscribe();
			}
		};
		RedisSubThread thread = new RedisSubThread(listener, "example:channel");
		thread.start();
		// Redis drops messages that have no subscriber, so publishing earlier could lose the
		// message and leave join waiting forever.
		while (!listener.isSubscribed()) {
			Thread.sleep(10);
		}
		RedisManager.publish("example:channel", user);
		thread.join();
	}
}
