/*
 * Exercises RedisManager against a local Redis, one test per area: configuration and pooling,
 * locks, key lifetimes, string and object values, counters, hashes, lists and paging, sets and
 * sorted sets. The @Before hook empties the default database so each test starts with no keys
 * there. Tests that change settings through init restore the defaults with init(null) in a finally
 * block, because init changes what every later call uses. Objects are stored as snake_case JSON,
 * so Item values appear with item_name and count.
 */
package com.crawler.redis.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.crawler.redis.exception.SimpleRuntimeException;
import com.crawler.redis.vo.RedisPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * RedisManager against the Redis server on localhost:6379, with the shipped redis.properties.
 */
public class RedisManagerTest {

	/**
	 * The no-argument constructor gives the JSON mapper a way to build instances when reading
	 * values back.
	 */
	public static class Item {
		public String itemName;
		public int count;

		public Item() {
		}

		public Item(String itemName, int count) {
			this.itemName = itemName;
			this.count = count;
		}
	}

	/**
	 * Only the database getJedis selects is flushed, which is why the counters test clears
	 * database 4 itself; closing returns the connection so the pool's active count starts at zero.
	 */
	@Before
	public void emptyDb() {
		Jedis jedis = RedisManager.getJedis();
		jedis.flushDB();
		jedis.close();
	}

	/**
	 * Loads the classpath copy of redis.properties so a test can change one setting and keep the
	 * rest.
	 */
	private static Properties shipped() throws IOException {
		Properties props = new Properties();
		props.load(RedisManagerTest.class.getClassLoader().getResourceAsStream("redis.properties"));
		return props;
	}

	// configuration and pool

	@Test
	public void configurationAndPool() {
		assertEquals(0, RedisManager.getDbIndex());
		Jedis jedis = RedisManager.getJedis();
		assertEquals("PONG", jedis.ping());
		// The "active" count tracks borrowed connections: one after getJedis, back to zero once
		// close returns it.
		assertEquals(1, RedisManager.getPoolInfo().get("active"));
		RedisManager.close(jedis);
		assertEquals(0, RedisManager.getPoolInfo().get("active"));
	}

	@Test
	public void configFileUnderWorkingDirectoryWinsOverClasspath() throws IOException {
		// A config/redis.properties under the temporary directory, with user.dir pointed at it, is
		// read by init(null) in place of the classpath copy, giving index 2.
		File dir = Files.createTempDirectory("redis-config").toFile();
		new File(dir, "config").mkdir();
		Properties props = shipped();
		props.setProperty("redis.dbindex", "2");
		OutputStream out = new FileOutputStream(new File(dir, "config/redis.properties"));
		props.store(out, null);
		out.close();
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", dir.getPath());
		try {
			RedisManager.init(null);
			assertEquals(2, RedisManager.getDbIndex());
		} finally {
			// user.dir must be restored before the second init(null), or it would read the
			// temporary file again instead of bringing back index 0.
			System.setProperty("user.dir", userDir);
			RedisManager.init(null);
		}
		assertEquals(0, RedisManager.getDbIndex());
	}

	@Test
	public void initSwitchesTheDbOfLaterCalls() throws IOException {
		Properties props = shipped();
		props.setProperty("redis.dbindex", "1");
		try {
			RedisManager.init(props);
			RedisManager.set("k", "in db 1");
		} finally {
			RedisManager.init(null);
		}
		// After init(null) brings back index 0, the key written under index 1 is absent from the
		// default view but still readable through the get overload that takes a database index.
		assertNull(RedisManager.get("k"));
		assertEquals("in db 1", RedisManager.get(1, "k"));
	}

	@Test
	public void unreachableServerMakesGetJedisThrow() throws IOException {
		// Binding port 0 picks a free port, and closing the socket right away leaves nothing
		// listening there when the pool is pointed at it.
		ServerSocket socket = new ServerSocket(0);
		Properties props = shipped();
		props.setProperty("redis.port", String.valueOf(socket.getLocalPort()));
		socket.close();
		try {
			RedisManager.init(props);
			// A failed connection is expected to surface from getJedis as a NullPointerException.
			RedisManager.getJedis();
			fail("getJedis without a server");
		} catch (NullPointerException expected) {
		} finally {
			RedisManager.init(null);
		}
	}

	// distributed locks

	@Test
	public void locks() {
		// lock with no wait succeeds on a free key, a wait of 0 fails at once while it is held,
		// and unlock frees it again.
		assertTrue(RedisManager.lock("lock"));
		assertFalse(RedisManager.lock("lock", 0));
		RedisManager.unlock("lock");
		assertTrue(RedisManager.lock("lock", 0));

		// tryLock claims the key with an expiry, so ttl is positive, and a second claim fails
		// until unlock.
		assertTrue(RedisManager.tryLock("try", 100));
		assertFalse(RedisManager.tryLock("try", 100));
		assertTrue(RedisManager.ttl("try") > 0);
		RedisManager.unlock("try");
		assertTrue(RedisManager.tryLock("try", 100));

		// A negative wait returns false and leaves no key behind.
		assertFalse(RedisManager.lock("never", -1));
		assertFalse(RedisManager.exists("never"));
	}

	@Test
	public void lockTakesOverAnExpiredClaimAndGivesUpAfterItsBudget() {
		// The stored value is a millisecond timestamp one second in the past, which lock treats as
		// an expired claim and takes over.
		RedisManager.set("lock", String.valueOf(System.currentTimeMillis() - 1000));
		assertTrue(RedisManager.lock("lock", 0));
		long start = System.currentTimeMillis();
		// Against the live claim just taken, lock keeps retrying until its 300 ms budget runs out,
		// so at least 300 ms pass before it returns false.
		assertFalse(RedisManager.lock("lock", 300));
		assertTrue(System.currentTimeMillis() - start >= 300);
	}

	// key lifetime and lookup

	@Test
	public void keyLifetimeAndLookup() {
		RedisManager.set("a", "1");
		assertTrue(RedisManager.expire("a", 100));
		assertTrue(RedisManager.ttl("a") > 0);
		assertTrue(RedisManager.persist("a"));
		// persist removes the expiry, and ttl reports -1 for a key that has none.
		assertEquals(-1, RedisManager.ttl("a"));
		// expireAt takes seconds since the epoch, hence the division by 1000; 100 seconds ahead
		// leaves a ttl above 90.
		assertTrue(RedisManager.expireAt("a", System.currentTimeMillis() / 1000 + 100));
		assertTrue(RedisManager.ttl("a") > 90);
		RedisManager.set("ab", "2");
		// keys takes a glob pattern, so "a*" matches both a and ab.
		assertEquals(new HashSet<String>(Arrays.asList("a", "ab")), RedisManager.keys("a*"));
		RedisManager.remove("a");
		assertFalse(RedisManager.exists("a"));
		assertTrue(RedisManager.exists("ab"));

		// expire on an absent key returns false.
		assertFalse(RedisManager.expire("missing", 100));
	}

	@Test
	public void batchDeleteByKeyDeletesMoreThanOneBatch() {
		// 250 keys under the prefix make deletion run past a single batch, and the key outside the
		// prefix must survive.
		for (int i = 0; i < 250; i++) {
			RedisManager.set("batch:" + i, "x");
		}
		RedisManager.set("other", "x");
		RedisManager.batchDeleteByKey("batch:");
		assertTrue(RedisManager.keys("batch:*").isEmpty());
		assertTrue(RedisManager.exists("other"));
	}

	// string and object values

	@Test
	public void stringAndObjectValues() {
		RedisManager.set("s", "v");
		assertEquals("v", RedisManager.get("s"));
		// The default is returned only when the key is missing.
		assertEquals("v", RedisManager.get("s", "default"));
		assertEquals("default", RedisManager.get("missing", "default"));

		RedisManager.set("obj:1", new Item("first", 1));
		// Objects are stored as their JSON text, so the untyped get returns the string itself.
		assertEquals("{\"item_name\":\"first\",\"count\":1}", RedisManager.get("obj:1"));
		assertEquals("first", RedisManager.get("obj:1", Item.class).itemName);
		RedisManager.set("obj:2", new Item("second", 2), 100);
		assertTrue(RedisManager.ttl("obj:2") > 0);
		RedisManager.put("obj:3", new Item("third", 3));
		assertEquals(3, RedisManager.get("obj:3", Item.class).count);
		// findListLike takes a prefix and reads each matching value as an Item, so obj:1, obj:2
		// and obj:3 give three.
		assertEquals(3, RedisManager.findListLike("obj:", Item.class).size());

		// The leading int selects database 3 for this call only, so the default database does not
		// see d.
		RedisManager.set(3, "d", new Item("elsewhere", 4));
		assertNull(RedisManager.get("d"));
		assertEquals("{\"item_name\":\"elsewhere\",\"count\":4}", RedisManager.get(3, "d"));
		assertEquals(4, RedisManager.get(3, "d", Item.class).count);

		assertNull(RedisManager.get("missing", Item.class));
		RedisManager.set("empty", "");
		// An empty stored string reads back as null rather than failing to parse.
		assertNull(RedisManager.get("empty", Item.class));
	}

	// counters

	@Test
	public void counters() {
		Jedis jedis = RedisManager.getJedis();
		// Database 4 is not emptied by the @Before hook, so it is cleared here before the counters
		// in it are checked.
		jedis.select(4);
		jedis.flushDB();
		jedis.close();

		assertEquals(5, RedisManager.incrBy("c", 5));
		assertEquals(3, RedisManager.decrBy("c", 2));
		// The counter in database 4 starts from 0: 0 + 1 = 1, then 1 - 2 = -1, while c in the
		// default database stays at 3.
		assertEquals(1, RedisManager.incrBy(4, "c", 1));
		assertEquals(-1, RedisManager.decrBy(4, "c", 2));
		assertEquals("3", RedisManager.get("c"));
		RedisManager.incrByFloat("f", 1.5f);
		RedisManager.incrByFloat("f", 1.5f);
		// 1.5 + 1.5 reads back as "3", with no decimal part.
		assertEquals("3", RedisManager.get("f"));
		RedisManager.incrByFloat(4, "f", 0.5f);
		assertEquals("0.5", RedisManager.get(4, "f"));
		assertEquals(2, RedisManager.hincrBy("h", "n", 2));
		assertEquals(3, RedisManager.hincrBy(4, "h", "n", 3));
		// The default database's field goes 2 then 2 + 1 = 3; database 4's field reached 3 on its
		// own.
		assertEquals(3, RedisManager.hincrBy("h", "n", 1));
	}

	// hashes

	@Test
	public void hashes() {
		// hset with an object writes each field under its snake_case name, with every value as
		// text.
		RedisManager.hset("h", new Item("first", 1));
		Map<String, String> hash = RedisManager.hgetAll("h");
		assertEquals("first", hash.get("item_name"));
		assertEquals("1", hash.get("count"));
		// Setting a single field returns 0 when it updates an existing field and 1 when it adds a
		// new one.
		assertEquals(0L, (long) RedisManager.hset("h", "count", (Object) 2));
		// The typed hgetAll maps the hash back into an Item, turning the text "2" into the int
		// count.
		assertEquals(2, RedisManager.hgetAll("h", Item.class).count);
		assertEquals(1L, (long) RedisManager.hset("h", "extra", "x"));
		assertEquals("x", RedisManager.hget("h", "extra"));
		RedisManager.hdel("h", "extra", "count");
		assertEquals(Collections.singletonMap("item_name", "first"), RedisManager.hgetAll("h"));
		RedisManager.hsetExpireIn("he", new Item("second", 2), 100);
		assertTrue(RedisManager.ttl("he") > 0);
		assertEquals("second", RedisManager.hgetAll("he", Item.class).itemName);

		// A missing hash reads back as null rather than as an empty Item.
		assertNull(RedisManager.hgetAll("missing", Item.class));
	}

	// lists and queues

	@Test
	public void listsAndQueues() {
		// After these calls the list reads z, a, b, c, d, e, f, g: insert, append, rpush and
		// batchAppend add at the tail, and only lpush adds at the head.
		RedisManager.setList("l", Arrays.asList(new Item("a", 1), new Item("b", 2)));
		RedisManager.insert("l", new Item("c", 3));
		RedisManager.append("l", new Item("d", 4));
		RedisManager.rpush("l", new Item("e", 5));
		RedisManager.lpush("l", new Item("z", 0));
		RedisManager.batchAppend("l", Arrays.asList(new Item("f", 6), new Item("g", 7)));
		assertEquals("{\"item_name\":\"z\",\"count\":0}", RedisManager.findList("l").get(0));
		List<Item> items = RedisManager.findList("l", Item.class);
		assertEquals(8, items.size());
		assertEquals("g", items.get(7).itemName);

		// Index 1 holds a, so it becomes A; the pops below take z and A from the head and g from
		// the tail.
		RedisManager.lset("l", 1, new Item("A", 1));
		assertEquals("z", RedisManager.pop("l", Item.class).itemName);
		assertEquals("{\"item_name\":\"A\",\"count\":1}", RedisManager.pop("l"));
		assertEquals("{\"item_name\":\"g\",\"count\":7}", RedisManager.rpop("l"));
		// The blpop forms with and without a timeout take b, c and d in turn, leaving e and f.
		assertEquals("b", RedisManager.blpop("l", Item.class).itemName);
		assertEquals("c", RedisManager.blpop("l", Item.class, 1).itemName);
		assertEquals("{\"item_name\":\"d\",\"count\":4}", RedisManager.blpop("l"));
		RedisManager.lpush("l", "x");
		RedisManager.rpush("l", "x");
		// Without a count, lrem removes every copy of the value, here both x entries.
		RedisManager.lrem("l", "x");
		assertEquals(Arrays.asList("{\"item_name\":\"e\",\"count\":5}", "{\"item_name\":\"f\",\"count\":6}"),
				RedisManager.findList("l"));
		// With a count of 1, only one matching entry goes.
		RedisManager.lrem("l", 1, "{\"item_name\":\"e\",\"count\":5}");
		assertEquals(1, RedisManager.findList("l").size());

		try {
			// setList rejects an empty list with a SimpleRuntimeException.
			RedisManager.setList("l", new ArrayList<Item>());
			fail("setList of an empty list");
		} catch (SimpleRuntimeException expected) {
		}
	}

	@Test
	public void findPageReturnsPageSizeItems() {
		List<Integer> numbers = new ArrayList<Integer>();
		for (int i = 0; i < 25; i++) {
			numbers.add(i);
		}
		RedisManager.setList("l", numbers);
		// A page holds pageSize items from index first: first 10 gives 10 to 19, and first 20 over
		// 25 values gives only 20 to 24.
		assertEquals(numbers.subList(10, 20),
				RedisManager.findPage(new RedisPage<Integer>(10, 10), "l", Integer.class).getItems());
		assertEquals(numbers.subList(20, 25),
				RedisManager.findPage(new RedisPage<Integer>(20, 10), "l", Integer.class).getItems());
	}

	@Test
	public void findListWithPatternSkipsExceptKeys() {
		RedisManager.rpush("q:1", 1);
		RedisManager.rpush("q:2", 2);
		RedisManager.rpush("q:3", 3);
		RedisManager.rpush("other", 4);
		// The pattern matches q:1, q:2 and q:3 but not other, the last argument excludes q:2, and
		// the values come back in no fixed order, hence the sort.
		List<Integer> found = RedisManager.findList("q:*", Integer.class, "q:2");
		Collections.sort(found);
		assertEquals(Arrays.asList(1, 3), found);
	}

	@Test
	public void blpopWithTimeoutOnEmptyKeyReturnsNull() {
		long start = System.currentTimeMillis();
		assertNull(RedisManager.blpop("empty", String.class, 1));
		// A timeout of 1 blocks about a second on the empty key; the 900 ms floor leaves room for
		// clock granularity.
		assertTrue(System.currentTimeMillis() - start >= 900);
	}

	// sets

	@Test
	public void sets() {
		// sadd takes varargs or a collection; the repeated 3 counts once, so the set ends with 4
		// members.
		RedisManager.sadd("s", 1, 2, 3);
		RedisManager.sadd("s", Arrays.asList(3, 4));
		assertEquals(4L, (long) RedisManager.scard("s"));
		assertTrue(RedisManager.sismember("s", 4));
		assertFalse(RedisManager.sismember("s", 5));
		List<Integer> members = RedisManager.smembers("s", Integer.class);
		Collections.sort(members);
		assertEquals(Arrays.asList(1, 2, 3, 4), members);
		RedisManager.srem("s", 1, 2);
		assertEquals(new HashSet<String>(Arrays.asList("3", "4")), new HashSet<String>(RedisManager.smembers("s")));
		assertTrue(RedisManager.smembers("s").contains(RedisManager.srandmember("s")));
		// A positive count above the set size returns each of the 2 members once, while a negative
		// count may repeat members and returns exactly 5.
		assertEquals(2, RedisManager.srandmember("s", 5).size());
		assertEquals(5, RedisManager.srandmember("s", -5).size());
		Integer popped = RedisManager.spop("s", Integer.class);
		assertFalse(RedisManager.sismember("s", popped));
		assertTrue(Arrays.asList("3", "4").contains(RedisManager.spop("s")));
		assertEquals(0L, (long) RedisManager.scard("s"));

		try {
			// sadd with no items throws a SimpleRuntimeException.
			RedisManager.sadd("s");
			fail("sadd of no items");
		} catch (SimpleRuntimeException expected) {
		}
	}

	// sorted sets

	@Test
	public void sortedSets() {
		for (int i = 1; i <= 5; i++) {
			// zadd takes the score first, so member i * 10 has score i.
			RedisManager.zadd("z", (double) i, i * 10);
		}
		assertEquals(Arrays.asList(10, 20, 30, 40, 50), RedisManager.zrange("z", 0L, -1L, Integer.class));
		assertEquals(Arrays.asList(50, 40), RedisManager.zrevrange("z", 0L, 1L, Integer.class));
		// Score bounds are inclusive, so 2 to 3 gives 20 and 30; the reverse form takes the
		// maximum first.
		assertEquals(Arrays.asList(20, 30), RedisManager.zrangeByScore("z", 2.0, 3.0, Integer.class));
		assertEquals(Arrays.asList(30, 20), RedisManager.zrevrangeByScore("z", 3.0, 2.0, Integer.class));
		// Ranks are zero-based, so 20, second by score, has rank 1.
		assertEquals(1L, (long) RedisManager.zrank("z", 20));
		assertEquals(3.0, RedisManager.zscore("z", 30), 0);
		assertEquals(5L, (long) RedisManager.zcard("z"));
		// Removing 10 and 50, then score 2 (20), then rank 0 (by then 30) leaves only 40.
		RedisManager.zrem("z", 10, 50);
		RedisManager.zremrangeByScore("z", 2.0, 2.0);
		RedisManager.zremrangeByRank("z", 0L, 0L);
		assertEquals(Arrays.asList(40), RedisManager.zrange("z", 0L, -1L, Integer.class));
		RedisManager.zadd("lex", 0.0, "a");
		RedisManager.zadd("lex", 0.0, "b");
		RedisManager.zadd("lex", 0.0, "c");
		// All members share score 0, so the inclusive lex range from a to b removes both and
		// leaves c.
		RedisManager.zremrangeByLex("lex", "[a", "[b");
		assertEquals(1L, (long) RedisManager.zcard("lex"));

		try {
			// zrem with no members throws a SimpleRuntimeException.
			RedisManager.zrem("z");
			fail("zrem of no items");
		} catch (SimpleRuntimeException expected) {
		}
	}
}
