/*
 * Rations download retries per URL using two shared concurrent maps, one counting the retries
 * granted and the other holding when the last one was granted. shouldRetry grants at most
 * MAX_RETRY_COUNT retries, each at least RETRY_INTERVAL ms after the one before. Once the cap is
 * reached it refuses and clears that URL's entries. clearRetry drops both entries directly.
 */
package com.talnobex.okserver.download;

import android.util.Log;

import com.talnobex.okhttp.OkHttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import strings.StringDecoder;

public class DownloadRetryManager {

    public static final String TAG = StringDecoder.decode("");
    public static final int MAX_RETRY_COUNT = 2; // 最多重试2次
    public static final long RETRY_INTERVAL = 2000; // 每次重试间隔2秒
    public static final Map<String, Integer> retryCountMap = new ConcurrentHashMap<>();
    public static final Map<String, Long> lastRetryTimeMap = new ConcurrentHashMap<>();

    // 是否可以重试
    public static synchronized boolean shouldRetry(String url) {
        // A URL not yet seen counts as zero. A null url throws, since ConcurrentHashMap rejects
        // null keys. The method is synchronized so that the read, check and update form one step
        // among concurrent shouldRetry calls.
        int retryCount = retryCountMap.getOrDefault(url, 0);

        // 检查重试次数
        if (retryCount >= MAX_RETRY_COUNT) {
            if (OkHttp.enableHttpLog) {
                String m = StringDecoder.decode("");
                Log.e(TAG, m + url);
            }
            // Both entries are cleared, so the next call starts over. With a cap of 2, spaced
            // calls return true, true, false, and then true again at once, because the timestamp
            // is gone too.
            retryCountMap.remove(url); // 清除计数
            lastRetryTimeMap.remove(url); // 清除时间戳
            return false;
        }

        // 检查当前时间与上次重试的时间
        Long lastRetryTime = lastRetryTimeMap.get(url);
        // A call that comes too early returns false without raising the count, so it does not use
        // up a retry.
        if (lastRetryTime != null && (System.currentTimeMillis() - lastRetryTime) < RETRY_INTERVAL) {
            if (OkHttp.enableHttpLog) {
                String m = StringDecoder.decode("");
                Log.e(TAG, m + url);
            }
            return false; // 重试间隔过短
        }

        // 记录本次重试时间和增加计数
        retryCountMap.put(url, retryCount + 1);
        lastRetryTimeMap.put(url, System.currentTimeMillis());
        if (OkHttp.enableHttpLog) {
            String m = StringDecoder.decode("");
            Log.e(TAG, m + url);
        }
        return true;
    }

    // 清除重试计数和时间戳
    public static void clearRetry(String url) {

        if (OkHttp.enableHttpLog) {
            String m = StringDecoder.decode("");
            Log.e(TAG, m + url);
        }

        retryCountMap.remove(url);
        lastRetryTimeMap.remove(url);
    }
}
