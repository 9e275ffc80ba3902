/*
 * Wraps one static JedisPool in static helpers for strings, hashes, lists, sets, sorted sets,
 * counters, pub/sub and a timestamp-based distributed lock, converting objects to and from JSON
 * with Jackson. The static block runs init(null) when the class loads. init reads redis.properties
 * from the working directory's config folder, or from the classpath, and builds the pool; calling
 * init again with explicit properties replaces it. The command helpers borrow a connection through
 * getJedis, which selects the configured database, run one or a few commands, and return the
 * connection in a finally block. Non-string values are written through toJSONString and read back
 * through parse, whose snake_case naming maps JSON names such as user_name onto camelCase
 * properties. Some helpers log and swallow JedisException, returning null or -1, while others let
 * it reach the caller.
 */
package com.crawler.redis.utils;

import com.crawler.redis.config.JacksonObjectMapper;
import com.crawler.redis.exception.SimpleRuntimeException;
import com.crawler.redis.vo.RedisPage;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisPubSub;
import redis.clients.jedis.exceptions.JedisException;

/**
 * Redis 工具类
 *
 * @see Jedis
 * @see JedisPool
 */
public class RedisManager {

    private static Logger logger = LoggerFactory.getLogger(RedisManager.class);
    /**
     * Default total wait for lock(), in milliseconds, used when the caller passes null; 60 * 1000
     * is one minute.
     */
    private static int WAIT_TIMEOUT_MSECS = 60 * 1000;
    /**
     * Lifetime written into a lock value by lock(). The stored value is the current epoch
     * milliseconds plus this amount plus one. Once that time has passed, another caller may take
     * the lock over.
     */
    private static int LOCK_EXPIRE_MSECS = 60 * 1000;
    /**
     * Shared by every command helper through getJedis. init destroys the old pool before assigning
     * a new one.
     */
    private static JedisPool pool;// jedis连接池
    /**
     * Database that getJedis selects on every borrowed connection; init sets it from
     * redis.dbindex, defaulting to 0.
     */
    private static int DB_INDEX = 0;

    static {
        // Runs once at class load so the pool exists before any helper is called. If init hits an
        // IOException it only logs it, pool stays null, and getJedis later throws.
        init(null);
    }

    /**
     * Builds the pool from props, or from redis.properties when props is null, with an external
     * file taking precedence over the classpath copy. Only IOException is caught and logged. A
     * missing or non-numeric value for redis.pool.maxTotal, maxIdle, maxWaitMillis, redis.port or
     * redis.timeout makes Integer.valueOf or Long.valueOf throw NumberFormatException out of this
     * method. Missing boolean flags simply read as false.
     */
    public static void init(Properties props) {
        try {
            // Tears down the previous pool first, so a second call replaces the pool rather than
            // adding another one.
            if (pool != null)
                pool.destroy();
            if (props == null) {
                String fileName = "redis.properties";
                props = new Properties();
                String user_dir = System.getProperty("user.dir"); //获取当前工作目录
                // For a working directory /app this resolves to /app/config/redis.properties on a
                // system whose separator is '/'.
                String configPath = user_dir + File.separator + "config" + File.separator + fileName;
                File configFile = new File(configPath);
                if (configFile.exists()) { // 使用外部文件 config 目录下
                    InputStream in = new BufferedInputStream(new FileInputStream(configFile));
                    props.load(in);
                    // The stream is closed only after a successful load. An IOException from load
                    // skips this line and goes to the catch below.
                    in.close();
                } else { // 使用内嵌配置 resources 目录下
                    props.load(RedisManager.class.getClassLoader().getResourceAsStream(fileName));
                }
            }

            if (props == null) {
                logger.error("redis init fail");
                return;
            }
            JedisPoolConfig config = new JedisPoolConfig();
            config.setMaxTotal(Integer.valueOf(props.getProperty("redis.pool.maxTotal"))); //最大连接数
            config.setMaxIdle(Integer.valueOf(props.getProperty("redis.pool.maxIdle")));       //最大空闲连接数
            config.setMaxWaitMillis(Long.valueOf(props.getProperty("redis.pool.maxWaitMillis"))); //获取连接时的最大等待毫秒数
            config.setTestOnBorrow(Boolean.valueOf(props.getProperty("redis.pool.testOnBorrow")));//在jedis连接实例被取出来调用是否检查jedis连接可用性ping()
            config.setTestOnReturn(Boolean.valueOf(props.getProperty("redis.pool.testOnReturn")));// 在jedis连接实例被关闭后调用是否检查jedis连接可用性ping()
            config.setTestWhileIdle(Boolean.valueOf(props.getProperty("redis.pool.testWhileIdle")));// 空闲期间连接检查

            String host = props.getProperty("redis.host");
            Integer port = Integer.valueOf(props.getProperty("redis.port"));
            Integer timeout = Integer.valueOf(props.getProperty("redis.timeout"));
            String password = props.getProperty("redis.password");
            DB_INDEX = Integer.valueOf(props.getProperty("redis.dbindex", "0")); //db 0

            StringBuilder sb = new StringBuilder();
            sb.append("---------------- REDIS CONFIG ------------");
            sb.append("\nHOST:").append(host);
            sb.append("\nPORT:").append(port);
            // The password itself never reaches the log: a set password shows as asterisks and an
            // unset one as null.
            sb.append("\nPASSWORD:").append(password == null ? null : "******");
            sb.append("\nINDEX:").append(DB_INDEX);
            logger.info(sb.toString());

            // Uses the authenticating constructor only when redis.password is present in the
            // properties.
            if (password != null) {
                pool = new JedisPool(config, host, port, timeout, password);
            } else {
                pool = new JedisPool(config, host, port, timeout);
            }
        } catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * 连接池信息
     *
     * @return
     */
    public static Map<String, Object> getPoolInfo() {
        // Reads live statistics from the current pool. If init never built one, pool is null and
        // this throws NullPointerException.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("maxBorrowWaitTimeMillis", pool.getMaxBorrowWaitTimeMillis());
        map.put("meanBorrowWaitTimeMillis", pool.getMeanBorrowWaitTimeMillis());
        map.put("active", pool.getNumActive()); //正在被使用的连接数
        map.put("idle", pool.getNumIdle()); //空闲连接数
        map.put("waiters", pool.getNumWaiters()); //等待连接数
        return map;
    }

    /**
     * 取得 db index
     *
     * @return
     */
    public static int getDbIndex() {
        return DB_INDEX;
    }

    /**
     * 尝试获取分布式锁
     *
     * @param lockKey     锁
     * @param waitTimeout 等待锁超时(ms)
     * @return 是否获取成功
     */
    public static boolean lock(String lockKey, Integer waitTimeout) {
        // Uses one borrowed connection for every attempt and retries roughly every 100 ms until
        // waitTimeout is used up. Each attempt tries SETNX with an expiry timestamp. If the key is
        // taken and its stored time has passed, GETSET swaps in a new timestamp. The caller wins
        // only if the value it replaced is the one it just read, so of several callers racing for
        // the same expired lock, only one gets its read value back.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            // A null timeout means one minute. With 60000 the loop tries at 60000, 59900, ..., 0,
            // which is 601 attempts.
            if (waitTimeout == null)
                waitTimeout = WAIT_TIMEOUT_MSECS;

            while (waitTimeout >= 0) {
                // The value is the lock's expiry time, not an owner id: at epoch millisecond 1000
                // it is 1000 + 60000 + 1 = 61001.
                long time = System.currentTimeMillis() + LOCK_EXPIRE_MSECS + 1;

                String expireAt = String.valueOf(time);
                if (jedis.setnx(lockKey, expireAt) == 1) {
                    //获得锁
                    return true;
                } else {
                    //锁腾挪
                    String currentValue = jedis.get(lockKey);
                    // A null here means the key vanished between SETNX and GET, and the loop just
                    // waits and retries. Long.parseLong throws NumberFormatException if the key
                    // holds non-numeric text, such as the marker written by tryLock, so the two
                    // lock styles cannot share a key.
                    if (currentValue != null) {
                        //发现锁已经占用
                        long currentExpr = Long.parseLong(currentValue);
                        if (currentExpr < System.currentTimeMillis()) {
                            //腾挪别人的锁到自己属下
                            String oldValue = jedis.getSet(lockKey, expireAt);
                            // GETSET has already written this caller's timestamp. If another
                            // caller swapped it first, oldValue differs from currentValue and this
                            // caller goes back to waiting.
                            if (oldValue != null && oldValue.equals(currentValue)) {
                                //重新获得锁
                                return true;
                            }
                        }
                    }
                }
                // Trace for waitTimeout 250: try, 150, sleep; try, 50, sleep; try, -50, no sleep,
                // exit. That is three attempts and two sleeps. A timeout of 0 gives one attempt
                // and no sleep.
                waitTimeout = waitTimeout - 100;
                try {
                    if (waitTimeout >= 0) {
                        Thread.sleep(100);
                    }
                } catch (InterruptedException ex) {
                    logger.error(ex.getMessage(), ex);
                    // Catching InterruptedException cleared the interrupt flag; setting it again
                    // lets callers further up still see the interrupt. The method then gives up
                    // with false.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        // Reached once the retry budget is spent without getting the lock.
        return false;
    }

    /**
     * 尝试获取分布式锁
     *
     * @param lockKey 锁
     * @return 是否获取成功
     */
    public static boolean lock(String lockKey) {
        // Waits up to the one-minute default.
        return lock(lockKey, null);
    }

    /**
     * Redis解锁
     *
     * @param lockKey
     */
    public static void unlock(String lockKey) {
        // Deletes the key without checking its value, so it releases whatever lock is stored
        // there, whichever caller wrote it.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.del(lockKey);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 尝试获取锁 成功返回 true 否则 false
     *
     * @param lockKey
     * @param seconds
     * @return
     */
    public static boolean tryLock(String lockKey, int seconds) {
        // Makes a single attempt with no waiting. SETNX and EXPIRE are separate commands. With
        // seconds of 0 or less no timeout is set, and the lock stays until unlock or remove
        // deletes it.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            // The stored value is a fixed marker rather than a timestamp, so lock() on the same
            // key cannot read it as an expiry time.
            boolean locked = jedis.setnx(lockKey, ".lock") == 1;
            if (locked && seconds > 0) { //设置过期时间
                jedis.expire(lockKey, seconds);
            }
            return locked;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 设置过期时间 单位为秒
     *
     * @param key
     * @param seconds
     * @return 成功 true
     */
    public static boolean expire(String key, int seconds) {
        // Redis replies 1 when the timeout was set and 0 when the key does not exist.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            return jedis.expire(key, seconds) == 1;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 指定在timestamp后过期
     *
     * @param key
     * @param timestamp 指定unix时间戳后过期 单位是秒
     * @return
     */
    public static boolean expireAt(String key, long timestamp) {
        // timestamp is in epoch seconds. A millisecond value passed here makes the key live about
        // a thousand times longer than intended.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.expireAt(key, timestamp) == 1;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 取得key的过期时间 单位为秒
     *
     * @param key
     * @return -2表示key不存在 -1表示永久有效
     */
    public static long ttl(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.ttl(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 是否存在，停止过期设置
     *
     * @param key
     * @return 存在 true
     */
    public static boolean persist(String key) {
        // PERSIST replies 1 only when a timeout was actually removed. A key that exists without a
        // timeout therefore also yields false.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.persist(key) == 1;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 批量删除key
     *
     * @param prefix 前缀
     */
    public static void batchDeleteByKey(String prefix) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            // KEYS walks the whole selected database in one command and blocks the server while it
            // runs.
            Set<String> set = jedis.keys(prefix + "*");

            Iterator<String> it = set.iterator();
            List<String> keys = new ArrayList<String>();
            while (it.hasNext()) {
                keys.add(it.next());
                // Deletes in chunks of 100 keys per DEL. With 250 matches: one DEL at the 100th
                // key, another at the 200th, and the last 50 after the loop.
                if (keys.size() > 0 && keys.size() % 100 == 0) {
                    jedis.del(keys.toArray(new String[keys.size()]));
                    keys.clear();
                }
            }
            if (keys.size() > 0) {
                jedis.del(keys.toArray(new String[keys.size()]));
            }
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 返回Jedis对象, 已切换到配置的 db index
     *
     * @return Jedis
     */
    public synchronized static Jedis getJedis() {
        // synchronized makes threads borrow one at a time. SELECT runs on every borrow because
        // several helpers switch a connection to another database before it goes back to the pool;
        // without it, the next borrower would read and write that other database.
        Jedis resource = null;
        try {
            if (pool != null) {
                resource = pool.getResource();
                resource.select(DB_INDEX);
            }
        } catch (RuntimeException ex) {
            if (resource != null) {
                logger.error("=========== Jedis \u83b7\u53d6 resource \u5931\u8d25 ============");
                resource.close();
            }
            logger.error(ex.getMessage(), ex);
        }
        // A missing pool or a failed getResource leaves resource null. That becomes a
        // NullPointerException here, so helpers fail at once instead of running commands on null.
        if (resource == null) {
            throw new NullPointerException("jedis is null, please check the redis server.");
        }
        return resource;
    }

    /**
     * 关闭Jedis连接
     *
     * @param jedis
     */
    public static void close(Jedis jedis) {
        // Returns the connection to its pool. A null argument throws NullPointerException.
        jedis.close();
    }

    /**
     * 取得值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 返回存储的value值，如不存在则返回defaultValue
     */
    public static String get(String key, String defaultValue) {
        // Only a missing key yields defaultValue; an empty stored string is returned as is. Unlike
        // get(key), Jedis errors are not caught here.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            String value = jedis.get(key);
            return value == null ? defaultValue : value;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 取得值
     *
     * @param key key
     * @return 返回存储的value值, 不存在则返回null.
     */
    public static String get(String key) {
        // Logs JedisException and returns null, so null can mean either a missing key or a failed
        // command. The NullPointerException from getJedis is not caught.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.get(key);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
            return null;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 设置String value
     *
     * @param key
     * @param value
     */
    public static void set(String key, String value) {
        // Chosen for String arguments. Failures are logged and dropped, so the caller gets no sign
        // that nothing was written.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.set(key, value);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 储存obj对象, 该POJO必须具有 Jackson 支持的注釋 属性 key 名不会自动转成下划线
     *
     * @param key key
     * @param obj Object
     */
    public static void hset(String key, Object obj) {
        // Flattens obj into string fields with toMap and writes them with HMSET. HMSET adds or
        // overwrites those fields and keeps any other fields already in the hash.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            Map<String, String> hash = toMap(obj);

            jedis.hmset(key, hash);

        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Converts with String.valueOf, not JSON: a POJO is stored as its toString() text and null as
     * the text "null". A String argument resolves to the overload below instead.
     */
    public static Long hset(String key, String field, Object value) {
        return hset(key, field, String.valueOf(value));
    }

    /**
     * Returns Redis's HSET reply, 1 for a new field and 0 for an overwritten one, or -1 after a
     * logged JedisException.
     */
    public static Long hset(String key, String field, String value) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.hset(key, field, value);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return -1L;
    }

    /**
     * 将Object以hset，并设置seconds秒后过期
     *
     * @param key
     * @param obj
     */
    public static void hsetExpireIn(String key, Object obj, int seconds) {
        // HMSET and EXPIRE run as two commands. Each call restarts the timeout, even when only
        // some fields change.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            Map<String, String> hash = toMap(obj);

            jedis.hmset(key, hash);
            jedis.expire(key, seconds);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * null means the field or key is missing, or the command failed and was logged.
     */
    public static String hget(String key, String field) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.hget(key, field);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return null;
    }

    /**
     * HDEL ignores fields that are not in the hash. Errors are logged and dropped.
     */
    public static void hdel(String key, String... fields) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            jedis.hdel(key, fields);

        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 获取 hash 对象
     *
     * @param key
     * @return hash对象
     */
    public static <T> T hgetAll(String key, Class<T> clazz) {
        // Rebuilds an object by serialising the string map to JSON and parsing it with clazz.
        // Field names are matched through parse's snake_case strategy, so the field user_name
        // fills the property userName.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            Map<String, String> hash = jedis.hgetAll(key);
            // HGETALL on a missing key gives an empty map. That maps to null here instead of an
            // object with default fields.
            if (hash == null || hash.size() <= 0)
                return null;

            return parse(toJSONString(hash), clazz);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return null;
    }

    /**
     * 获取 hash
     *
     * @param key
     * @return
     */
    public static Map<String, String> hgetAll(String key) {
        // Returns HGETALL's map directly, which is empty for a missing key, or null after a logged
        // error.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.hgetAll(key);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return null;
    }

    /**
     * 存储String
     *
     * @param key
     * @param data
     * @param seconds
     */
    public static void set(String key, Object data, int seconds) {
        // Strings go in unchanged and anything else as JSON, the same rule toJSONString applies.
        // SETEX stores the value and its timeout in one command, so unlike tryLock there is no
        // moment without a timeout.
        String value = null;
        if (data instanceof String) {
            value = String.valueOf(data);
        } else {
            value = toJSONString(data);
        }
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.setex(key, seconds, value);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            close(jedis);
        }
    }

    /**
     * 取得存储的值, 这里会依据json格式转换成对应的对象
     *
     * @param key   key
     * @param clazz 类型
     * @return 返回存储的value值, 不存在则返回null.
     */
    public static <T> T get(String key, Class<T> clazz) {
        // Missing and empty values both give null before parsing. A parse failure also gives null,
        // after logging.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String value = jedis.get(key);

            if (isNullOrEmpty(value))
                return null;

            return parse(value, clazz);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return null;
    }

    /**
     * 取得存储的值, 这里会返回存储的value值,不存在则返回null.
     *
     * @param index dbIndex
     * @param key   key
     * @param clazz 类型
     * @return 返回存储的value值,不存在则返回null.
     */
    public static <T> T get(int index, String key, Class<T> clazz) {
        // Switches the borrowed connection to index for this call only; getJedis selects the
        // configured database again on the next borrow.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);
            String value = jedis.get(key);

            if (isNullOrEmpty(value))
                return null;

            return parse(value, clazz);
        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return null;
    }

    /**
     * 取得String 类型数据
     *
     * @param index dbIndex
     * @param key   key
     * @return String 类型数据
     */
    public static String get(int index, String key) {
        // Unlike get(key), errors from the command reach the caller.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);

            return jedis.get(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * With a '*' in key, every matching list is read whole and the results are joined. The order
     * between lists follows the set returned by KEYS and is not defined. exceptKeys are compared
     * as exact key names, not patterns. Without '*', that one key is read as given, so other glob
     * characters such as '?' are taken literally.
     */
    public static <T> List<T> findList(String key, Class<T> clazz, String... exceptKeys) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            List<String> data = new ArrayList<String>();
            if (key.contains("*")) {
                Set<String> keys = jedis.keys(key);
                List<String> exceptKeyList = Arrays.asList(exceptKeys);
                for (String k : keys) {
                    if (exceptKeyList.contains(k)) {
                        continue;
                    }
                    data.addAll(jedis.lrange(k, 0, -1));
                }
            } else
                data = jedis.lrange(key, 0, -1);
            List<T> list = new ArrayList<T>();

            for (String string : data) {
                // An element that fails to parse is added as null rather than skipped, so the
                // result has one entry per stored element.
                list.add(parse(string, clazz));
            }
            return list;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 使用模糊匹配查询
     *
     * @param prefix
     * @param clazz
     * @return
     */
    public static <T> List<T> findListLike(String prefix, Class<T> clazz) {
        // Reads every key matching prefix* with GET and skips missing or empty values. A key
        // deleted between KEYS and GET is skipped the same way.
        List<T> list = new ArrayList<T>();
        Jedis jedis = null;
        try {

            jedis = getJedis();
            Set<String> keys = jedis.keys(prefix + "*");
            for (String key : keys) {
                String value = jedis.get(key);
                if (value != null && !"".equals(value)) {
                    list.add(parse(value, clazz));
                }
            }
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }

        return list;
    }

    /**
     * 取得存储的List, 原样返回字符串
     *
     * @param key key
     * @return 返回存储的value值
     */
    public static List<String> findList(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // Indexes 0 to -1 cover the whole list. A missing key gives an empty list.
            return jedis.lrange(key, 0, -1);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 根据key 进行分页查询
     *
     * @param page  分页信息
     * @param key   key
     * @param clazz 分页结果
     * @return
     */
    public static <T> RedisPage<T> findPage(RedisPage<T> page, String key, Class<T> clazz) {
        Jedis jedis = null;
        try {
            // Only items is filled in; the page passed in is changed and returned. A start past
            // the end of the list gives an empty item list.
            int start = page.getFirst();
            // LRANGE includes both ends. A first of 0 and a page size of 10 read indexes 0 through
            // 9, up to 10 items.
            int end = start + page.getPageSize() - 1;

            jedis = getJedis();
            List<String> data = jedis.lrange(key, start, end);
            List<T> list = new ArrayList<T>();
            for (String string : data) {
                list.add(parse(string, clazz));
            }
            page.setItems(list);
            return page;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 储存对象, 转换为JSON字符串
     *
     * @param key  key
     * @param data 对象
     */
    public static void put(String key, Object data) {
        // Stores the same JSON as set(key, obj), but does not catch JedisException, so failures
        // reach the caller.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.set(key, toJSONString(data));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 储存List类型, 其中的POJO必须具有Jackson 支持的注釋 属性 key 获取名不会自动转成下划线
     *
     * @param key  key
     * @param list List列表
     */
    public static <E> void setList(String key, List<E> list) {
        // Replaces the list: DEL, then one RPUSH of every element's JSON. These are two commands,
        // so readers may briefly see the key missing. An empty list throws SimpleRuntimeException
        // after the DEL has run, leaving the key deleted.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.del(key); // 清空原来的key队列, 否则 rpush的内容会一直扩大

            String[] strings = toStrings(list);
            if (strings.length <= 0) {
                throw new SimpleRuntimeException("\u6570\u636e\u9519\u8bef");
            }
            jedis.rpush(key, strings);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Appends to the tail, exactly as rpush.
     */
    public static void insert(String key, Object item) {
        rpush(key, item);
    }

    /**
     * Appends to the tail, exactly as rpush.
     */
    public static void append(String key, Object item) {
        rpush(key, item);
    }

    /**
     * Unlike setList, keeps existing elements and appends all items in one RPUSH. An empty list
     * does nothing instead of throwing.
     */
    public static <E> void batchAppend(String key, List<E> items) {
        if (items.size() > 0) {
            Jedis jedis = null;
            try {
                jedis = getJedis();
                String[] strings = toStrings(items);
                if (strings.length <= 0) {
                    throw new SimpleRuntimeException("\u6570\u636e\u9519\u8bef");
                }
                jedis.rpush(key, strings);
            } finally {
                if (null != jedis) {
                    jedis.close();
                }
            }
        }
    }

    /**
     * Pushes item's JSON onto the tail. Reading with pop or blpop from the head gives first-in,
     * first-out order.
     */
    public static void rpush(String key, Object item) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.rpush(key, toJSONString(item));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Pushes onto the head. Reading with pop gives last-in, first-out order.
     */
    public static void lpush(String key, Object item) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.lpush(key, toJSONString(item));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }


    public static Set<String> keys(String pattern) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // KEYS scans the whole selected database in one command and blocks the server while it
            // runs.
            return jedis.keys(pattern);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 存储对象，其中的POJO必须具有 Jackson 支持的注釋 属性 key 获取名不会自动转成下划线
     *
     * @param key
     * @param obj
     */
    public static void set(String key, Object obj) {
        // Failures are logged and dropped. A String argument resolves to set(String, String)
        // instead, which stores the same text.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            jedis.set(key, toJSONString(obj));

        } catch (JedisException ex) {
            logger.error(ex.getMessage(), ex);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 存储对象，其中的POJO必须具有 Jackson 支持的注釋 属性 key 获取名不会自动转成下划线
     *
     * @param index dbIndex
     * @param key   key
     * @param obj   POJO
     */
    public static void set(int index, String key, Object obj) {
        // Writes into database index for this call only. Errors reach the caller.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);

            jedis.set(key, toJSONString(obj));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自增键
     *
     * @param index dbIndex
     * @param key   key
     * @param value 自增值
     * @return
     */
    public static long incrBy(int index, String key, long value) {
        // INCRBY on a missing key starts from 0, so incrBy(i, k, 5) on a new key returns 5. A
        // value that is not an integer makes Redis reject the command.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);

            return jedis.incrBy(key, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自增键
     *
     * @param key   key
     * @param value 自增值
     * @return
     */
    public static long incrBy(String key, long value) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            // A missing key starts from 0, so the first incrBy(k, 1) returns 1.
            return jedis.incrBy(key, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自减键
     *
     * @param index dbIndex
     * @param key   key
     * @param value 自减值
     * @return
     */
    public static long decrBy(int index, String key, long value) {
        // A missing key starts from 0, so decrBy(i, k, 3) on a new key returns -3.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);

            return jedis.decrBy(key, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自减键
     *
     * @param key   key
     * @param value 自减值
     * @return
     */
    public static long decrBy(String key, long value) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            // A missing key starts from 0, so the first decrBy(k, 2) returns -2.
            return jedis.decrBy(key, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自增键
     *
     * @param index dbIndex
     * @param key   key
     * @param value 自增值
     */
    public static void incrByFloat(int index, String key, float value) {
        // The float is widened to double before it is sent, so 0.1f goes out as
        // 0.10000000149011612. The new value Redis replies with is discarded.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);
            jedis.incrByFloat(key, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自增键
     *
     * @param key   key
     * @param value 自增值
     */
    public static void incrByFloat(String key, float value) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            // Same widening as the indexed form: 0.1f adds 0.10000000149011612. The reply is
            // discarded.
            jedis.incrByFloat(key, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自增键
     *
     * @param index dbIndex
     * @param key   key
     * @param field
     * @param value 自增值
     * @return The new value at field after the increment operation.
     */
    public static long hincrBy(int index, String key, String field, long value) {
        // A missing key or field counts as 0, so the first hincrBy(i, k, f, 2) returns 2.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.select(index);
            return jedis.hincrBy(key, field, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 自增键
     *
     * @param key   key
     * @param field
     * @param value 自增值
     * @return The new value at field after the increment operation.
     */
    public static long hincrBy(String key, String field, long value) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            return jedis.hincrBy(key, field, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 储存List单项内容
     *
     * @param key  key
     * @param index key对应的List的索引
     * @param obj  POJO
     */
    public static void lset(String key, int index, Object obj) {
        // index is zero-based and may be negative to count from the tail, with -1 as the last
        // element. An index outside the list makes Redis return an error that reaches the caller.
        Jedis jedis = null;
        try {
            jedis = getJedis();

            jedis.lset(key, index, toJSONString(obj));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 删除key
     *
     * @param key key
     */
    public static void remove(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.del(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 发布消息事件
     *
     * @param channel 频道
     * @param obj     消息对象
     */
    public static void publish(String channel, Object obj) {
        // PUBLISH's reply, the number of subscribers that got the message, is discarded. The full
        // payload is logged at info level on every call.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String data = toJSONString(obj);
            jedis.publish(channel, data);
            logger.info("\n" +
                            "================== \u53d1\u5e03\u6d88\u606f ========================\n" +
                            "{} {}\n" +
                            "================== \u53d1\u5e03\u6d88\u606f\u7ed3\u675f ========================",
                    channel, data);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 订阅消息处理，这个函数会阻塞调用
     *
     * @param jedisPubSub
     * @param channels
     */
    public static void subscribe(JedisPubSub jedisPubSub, String... channels) {
        // The borrowed connection is held for the whole subscription. It goes back to the pool
        // only when subscribe returns, after jedisPubSub has unsubscribed.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            /*
             * subscribe command can be issued by clients not subscribed to any channels as well.
             *
             * 阻塞调用
             *
             * 调用subscribe的可以不是sub者， 也可能是pub者
             */
            jedis.subscribe(jedisPubSub, channels);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 数组左边取出值,并将其从数组内移除
     *
     * @param key   数组的key值
     * @param clazz
     * @return
     */
    public static <T> T pop(String key, Class<T> clazz) {
        // LPOP removes the head element before parsing, so an element that fails to parse is still
        // gone and null is returned.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String value = jedis.lpop(key);

            if (isNullOrEmpty(value))
                return null;

            return parse(value, clazz);

        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    public static String pop(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // Returns the raw head element, or null when the list is empty or missing.
            return jedis.lpop(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Pops from the tail, so pairing it with lpush gives first-in, first-out order.
     */
    public static String rpop(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.rpop(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * blpop命令提供阻塞功能, timeout为0将无限制阻塞；
     *
     * @param key
     * @param clazz
     * @return
     */
    public static <T> T blpop(String key, Class<T> clazz) {
        // The connection stays borrowed for the whole wait, so enough waiting callers can take all
        // of the pool's maxTotal connections.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            List<String> result = jedis.blpop(0, key);
            // BLPOP replies with [key, value]; the key check confirms the element came from this
            // list.
            if (result.size() == 2 && result.get(0).equals(key)) {
                return parse(result.get(1), clazz);
            }
            return null;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * blpop命令提供阻塞功能, timeout为0将无限制阻塞；
     *
     * @param key
     * @param clazz
     * @param timeout 单位为秒
     * @return
     */
    public static <T> T blpop(String key, Class<T> clazz, int timeout) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            List<String> result = jedis.blpop(timeout, key);
            // The null check covers a reply with no element when the timeout runs out before
            // anything is pushed.
            if (result != null && result.size() == 2 && result.get(0).equals(key)) {
                return parse(result.get(1), clazz);
            }
            return null;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * blpop命令提供阻塞功能, timeout为0将无限制阻塞；
     *
     * @param key
     * @return
     */
    public static String blpop(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // Returns the popped string without parsing.
            List<String> result = jedis.blpop(0, key);
            if (result.size() == 2 && result.get(0).equals(key)) {
                return result.get(1);
            }
            return null;
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 删除键为key的列表中
     * 所有值为value 的数据
     *
     * @param key
     */
    public static void lrem(String key, String value) {
        lrem(key, 0, value);
    }

    /**
     * 移除键为key的列表中值为value的元素，count表示移除的个数: 为正从头部开始, 为负从尾部开始, 为0移除全部。
     * @param key
     * @param count
     */
    public static void lrem(String key, Integer count, String value) {
        // value must match the stored text exactly. Elements written by rpush or lpush are JSON,
        // so a POJO has to be passed as its toJSONString text.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.lrem(key, count, value);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Each item is stored as JSON, with strings unchanged, so membership checks must convert the
     * same way, as sismember does. A call with no items throws SimpleRuntimeException before any
     * command.
     */
    public static void sadd(String key, Object... items) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String[] strings = toStrings(items);
            if (strings.length <= 0) {
                throw new SimpleRuntimeException("\u6570\u636e\u9519\u8bef");
            }
            jedis.sadd(key, strings);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Chosen over the varargs form when a List is passed, so each element becomes its own member
     * rather than the whole list becoming one.
     */
    public static <E> void sadd(String key, List<E> list) {
        Jedis jedis = null;
        try {
            jedis = getJedis();

            String[] strings = toStrings(list);
            if (strings.length <= 0) {
                throw new SimpleRuntimeException("\u6570\u636e\u9519\u8bef");
            }
            jedis.sadd(key, strings);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Return a random element from a Set
     *
     * @param key
     * @return
     */
    public static String srandmember(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // null when the set is empty or missing.
            return jedis.srandmember(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * when count is positive, return an array of distinct elements. 当count为负数时，结果为重复数。
     *
     * @param key
     * @param count
     * @return
     */
    public static List<String> srandmember(String key, int count) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.srandmember(key, count);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Converts item with toJSONString so it matches members written by sadd.
     */
    public static boolean sismember(String key, Object item) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.sismember(key, toJSONString(item));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    public static <T> List<T> smembers(String key, Class<T> clazz) {
        Jedis jedis = null;
        List<T> list = new ArrayList<T>();
        try {
            jedis = getJedis();
            // Members come back in no defined order. Each one is parsed, and a failed parse adds
            // null.
            Set<String> data = jedis.smembers(key);

            for (String string : data) {
                list.add(parse(string, clazz));
            }

        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return list;
    }

    public static List<String> smembers(String key) {
        Jedis jedis = null;
        List<String> list = new ArrayList<String>();
        try {
            jedis = getJedis();
            // Copies the reply set into a list; the order is not defined.
            Set<String> data = jedis.smembers(key);

            for (String string : data) {
                list.add(string);
            }

        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        return list;
    }

    public static Long scard(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.scard(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * Items are converted as in sadd. A call with no items throws before contacting Redis.
     */
    public static void srem(String key, Object... items) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String[] strings = toStrings(items);
            if (strings.length <= 0) {
                throw new SimpleRuntimeException("\u6570\u636e\u9519\u8bef");
            }
            jedis.srem(key, strings);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 移除并返回集合中的一个随机元素
     *
     * @param key
     * @param clazz
     * @return
     */
    public static <T> T spop(String key, Class<T> clazz) {
        // SPOP removes the member before parsing, so a member that fails to parse is lost and null
        // is returned.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String value = jedis.spop(key);
            if (isNullOrEmpty(value)) {
                return null;
            }
            return parse(value, clazz);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 移除并返回集合中的一个随机元素
     *
     * @param key
     * @return
     */
    public static String spop(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.spop(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 添加一个元素到有序列集
     *
     * @param key key
     * @param score 分数
     * @param item 节点
     */
    public static void zadd(String key, Double score, Object item) {
        // Adding a member that already exists only updates its score. Members are JSON text, so
        // two objects are the same member only if they serialise to identical strings.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.zadd(key, score, toJSONString(item));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 在给定值范围内 按分数从底到高返回元素
     *
     * @param key key
     * @param minScore 最小分数
     * @param maxScore 最大分数
     * @param clazz
     * @return
     */
    public static <T> List<T> zrangeByScore(String key, Double minScore, Double maxScore, Class<T> clazz) {
        // Both bounds are inclusive: bounds 1.0 and 2.0 return members scored 1.0, 1.5 and 2.0,
        // lowest first.
        List<T> list = new ArrayList<T>();
        Jedis jedis = null;
        try {
            jedis = getJedis();
            Set<String> data = jedis.zrangeByScore(key, minScore, maxScore);

            for (String string : data) {
                list.add(parse(string, clazz));
            }
        } finally {
            if (null != jedis)
                jedis.close();
        }
        return list;
    }

    /**
     * 在给定下标范围内 按分数从底到高返回元素
     *
     * @param key key
     * @param start
     * @param end
     * @return
     */
    public static <T> List<T> zrange(String key, Long start, Long end, Class<T> clazz) {
        // start and end are inclusive ranks. Negative ranks count back from the highest score, so
        // 0 and -1 return every member.
        List<T> list = new ArrayList<T>();
        Jedis jedis = null;
        try {
            jedis = getJedis();
            Set<String> data = jedis.zrange(key, start, end);

            for (String string : data) {
                list.add(parse(string, clazz));
            }
        } finally {
            if (null != jedis)
                jedis.close();
        }
        return list;
    }

    /**
     * 在给定值范围内 按分数从高到底返回元素
     *
     * @param key key
     * @param maxScore 最大分数
     * @param minScore 最小分数
     * @param clazz
     * @return
     */
    public static <T> List<T> zrevrangeByScore(String key, Double maxScore, Double minScore, Class<T> clazz) {
        // Takes the larger bound first; passing the smaller one first returns nothing.
        List<T> list = new ArrayList<T>();
        Jedis jedis = null;
        try {
            jedis = getJedis();
            Set<String> data = jedis.zrevrangeByScore(key, maxScore, minScore);

            for (String string : data) {
                list.add(parse(string, clazz));
            }
        } finally {
            if (null != jedis)
                jedis.close();
        }
        return list;
    }

    /**
     * Ranks count from the highest score, so 0 and 0 return the top-scored member.
     */
    public static <T> List<T> zrevrange(String key, Long start, Long end, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        Jedis jedis = null;
        try {
            jedis = getJedis();
            Set<String> data = jedis.zrevrange(key, start, end);

            for (String string : data) {
                list.add(parse(string, clazz));
            }
        } finally {
            if (null != jedis)
                jedis.close();
        }
        return list;
    }

    /**
     * 删除有序列表中根据分数区间的所有元素
     *
     * @param key
     * @param minScore
     * @param maxScore
     */
    public static void zremrangeByScore(String key, Double minScore, Double maxScore) {
        // Both bounds are inclusive, as in zrangeByScore.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.zremrangeByScore(key, minScore, maxScore);
        } finally {
            if (null != jedis)
                jedis.close();
        }
    }

    /**
     * 删除有序列表中根据成员的字典开始和结束区间删除
     *
     * @param key
     * @param min
     * @param max
     */
    public static void zremrangeByLex(String key, String min, String max) {
        // min and max use Redis's lexicographic range syntax, such as "[a" for inclusive, "(a" for
        // exclusive, and "-" or "+" for the open ends. The ordering is meaningful when members
        // share one score.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            jedis.zremrangeByLex(key, min, max);
        } finally {
            if (null != jedis)
                jedis.close();
        }
    }

    /**
     * 删除下标区间的成员 zremrangeByRank(jedis, "z1", 0, -1)
     *
     * @param key
     * @param start
     * @param end
     */
    public static void zremrangeByRank(String key, Long start, Long end) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // Ranks are inclusive and start at 0 for the lowest score.
            jedis.zremrangeByRank(key, start, end);
        } finally {
            if (null != jedis)
                jedis.close();
        }
    }

    /**
     * 删除有序集内的某元素
     *
     * @param key
     * @param items
     */
    public static void zrem(String key, Object... items) {
        // Members are matched by their JSON text, as written by zadd. A call with no items throws
        // before any command.
        Jedis jedis = null;
        try {
            jedis = getJedis();
            String[] strings = toStrings(items);
            if (strings.length <= 0) {
                throw new SimpleRuntimeException("\u6570\u636e\u9519\u8bef");
            }
            jedis.zrem(key, strings);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 有序集的个数
     *
     * @param key
     * @return
     */
    public static Long zcard(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.zcard(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 获取某项在集合内的位置，相同分数再按照字段由小到大排序
     *
     * @param key
     * @param member
     * @return
     */
    public static Long zrank(String key, Object member) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // null when the member is not in the set. Ranks start at 0 for the lowest score.
            return jedis.zrank(key, toJSONString(member));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 获取有序列集的某个值的分值
     *
     * @param key    key
     * @param member 成员
     * @return 分值
     */
    public static Double zscore(String key, Object member) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            // null when the member is not in the set.
            return jedis.zscore(key, toJSONString(member));
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 确定给定键是否存在
     *
     * @param key
     * @return
     */
    public static boolean exists(String key) {
        Jedis jedis = null;
        try {
            jedis = getJedis();
            return jedis.exists(key);
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    /**
     * 对象转JSON, 字符串原样返回
     *
     * @param object
     * @return
     */
    public static String toJSONString(Object object) {
        // Strings pass through unquoted, so "abc" is stored as abc rather than "abc". Everything
        // else goes through a new JacksonObjectMapper on each call. A serialisation failure is
        // logged and gives an empty string, which the calling helper then stores.
        if (object instanceof String)
            return (String)object;

        ObjectMapper objectMapper = new JacksonObjectMapper();
        try {
            return objectMapper.writeValueAsString(object);
        } catch (JsonProcessingException ex) {
            logger.error(ex.getMessage(), ex);
        }
        return "";
    }

    /**
     * Object 转为 map
     *
     * @param object
     * @return
     */
    public static Map<String, String> toMap(Object object) {
        // Flattens a Map, a JSON object string, or any POJO into string fields. Lists become JSON
        // text, so {"tags":["a","b"],"n":3} yields tags=["a","b"] and n=3. Other values use
        // String.valueOf: a nested map takes its toString form such as {k=v}, and null becomes
        // "null".
        Map<String, String> map = new HashMap<String, String>();
        Map<?, ?> objMap;
        if (object instanceof Map) {
            objMap = (Map<?, ?>) object;
        } else if (object instanceof String) {
            objMap = parse((String) object, Map.class);
        } else {
            // A POJO goes through JSON to become a generic map of its properties.
            objMap = parse(toJSONString(object), Map.class);
        }

        for (Map.Entry<?, ?> entry : objMap.entrySet()) {
            Object obj = entry.getValue();
            String value = String.valueOf(obj);
            if (obj instanceof List) {
                value = toJSONString(obj);
            }
            map.put(String.valueOf(entry.getKey()), value);
        }
        return map;
    }


    public static <T> T parse(String value, Class<T> clazz) {
        // Defaults to snake_case naming: the JSON name created_at fills the property createdAt.
        return parse(value, clazz, PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    }

    public static <T> List<T> parseList(String value, Class<T> clazz) {
        // Same snake_case default for list parsing.
        return parseList(value, clazz, PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
    }

    /**
     * 将字符转完对象
     *
     * @param value
     * @param clazz
     * @param propertyNamingStrategy JSON 命名规范
     * @return
     */
    public static <T> T parse(String value, Class<T> clazz, PropertyNamingStrategy propertyNamingStrategy) {
        // Blank or whitespace-only text gives null without calling Jackson. Malformed JSON is
        // logged and also gives null, so callers cannot tell the two apart.
        if (value == null || "".equals(value.trim()))
            return null;

        ObjectMapper objectMapper = new JacksonObjectMapper();
        objectMapper.setPropertyNamingStrategy(propertyNamingStrategy);

        try {
            return objectMapper.readValue(value, clazz);
        } catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * 将字符转完List对象
     *
     * @param value
     * @param clazz
     * @param propertyNamingStrategy JSON 命名规范
     * @return
     */
    public static <T> List<T> parseList(String value, Class<T> clazz, PropertyNamingStrategy propertyNamingStrategy) {
        // Blank input gives null, but a parse failure gives an empty list, because list is set
        // before readValue runs.
        if (value == null || "".equals(value.trim()))
            return null;

        ObjectMapper objectMapper = new JacksonObjectMapper();
        objectMapper.setPropertyNamingStrategy(propertyNamingStrategy);

        List<T> list = new ArrayList<T>();
        try {
            // constructCollectionType builds List<clazz>, so elements are bound to clazz instead
            // of generic maps.
            list = objectMapper.readValue(value, TypeFactory.defaultInstance().constructCollectionType(List.class, clazz));
        } catch (IOException ex) {
            logger.error(ex.getMessage(), ex);
        }
        return list;
    }

    /**
     * The output array has the same length and order as the input; each element goes through
     * toJSONString.
     */
    final public static <E> String[] toStrings(final List<E> list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = toJSONString(list.get(i));
        }
        return items;
    }

    /**
     * Array counterpart used by the varargs helpers sadd, srem and zrem.
     */
    final public static <E> String[] toStrings(final E[] list) {
        String[] items = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            items[i] = toJSONString(list[i]);
        }
        return items;
    }

    /**
     * Unlike parse, whitespace counts as content here: " " is not empty, so get(key, clazz) passes
     * it on and parse then returns null.
     */
    public static boolean isNullOrEmpty(String string) {
        return string == null || "".equals(string);
    }
}
