/*
 * Checks the JSON rules the mapper and RedisManager's helpers are expected to follow: snake_case
 * field names, single-quoted input accepted, enums read and written through their toString text
 * rather than their name, and unknown properties ignored. It also pins the helpers' edge cases: a
 * plain string passes through toJSONString without quotes, toMap renders a nested value as JSON
 * text, and blank or malformed input yields null, except that parseList gives an empty list for
 * malformed input.
 */
package com.crawler.redis.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.crawler.redis.utils.RedisManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * JSON conversion through JacksonObjectMapper and RedisManager's helpers.
 */
public class JacksonObjectMapperTest {

	public enum Level {
		HIGH;

		@Override
		public String toString() {
			return "high";
		}
	}

	public static class Task {
		public String taskName;
		public Level level;
		public List<Integer> parts;
	}

	@Test
	public void jsonConversion() throws Exception {
		Task task = new JacksonObjectMapper().readValue("{'task_name':'t','level':'high','unknown':1}", Task.class);
		assertEquals("t", task.taskName);
		assertEquals(Level.HIGH, task.level);
		task.parts = Arrays.asList(1, 2);
		assertEquals("{\"task_name\":\"t\",\"level\":\"high\",\"parts\":[1,2]}", new JacksonObjectMapper().writeValueAsString(task));

		assertEquals("raw text", RedisManager.toJSONString("raw text"));
		assertEquals("{\"task_name\":\"t\",\"level\":\"high\",\"parts\":[1,2]}", RedisManager.toJSONString(task));
		assertEquals("t", RedisManager.parse("{\"task_name\":\"t\"}", Task.class).taskName);
		assertEquals(2, RedisManager.parseList("[{\"task_name\":\"a\"},{\"task_name\":\"b\"}]", Task.class).size());
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("task_name", "t");
		expected.put("level", "high");
		expected.put("parts", "[1,2]");
		assertEquals(expected, RedisManager.toMap(task));
		// toStrings accepts either a list or an array and turns each element into its text form,
		// so the int 1 becomes "1".
		assertArrayEquals(new String[] {"a", "1"}, RedisManager.toStrings(Arrays.<Object>asList("a", 1)));
		assertArrayEquals(new String[] {"a", "1"}, RedisManager.toStrings(new Object[] {"a", 1}));
		assertTrue(RedisManager.isNullOrEmpty(""));
		// A single space counts as non-empty, so the check does not trim.
		assertFalse(RedisManager.isNullOrEmpty(" "));

		assertNull(RedisManager.parse("  ", Task.class));
		assertNull(RedisManager.parse("{bad", Task.class));
		assertNull(RedisManager.parseList(" ", Task.class));
		assertTrue(RedisManager.parseList("{bad", Task.class).isEmpty());
	}
}
