package com.selsaria.universalimageloader.cache.disc;

import com.selsaria.universalimageloader.cache.disc.naming.FileNameGenerator;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract disc cache limited @ total cache size. If cache size exceeds
 * specified limit then file with the most oldest last usage date will be
 * deleted.
 *
 *
 * @see BaseDiscCache
 */
public abstract class LimitedDiscCache extends BaseDiscCache {

    // last usage time of each cached file
    final Map<File, Long> d = Collections
            .synchronizedMap(new HashMap<File, Long>());
    // current total size of the cached files
    final AtomicInteger b;

    // maximum total size of the cache
    private final int c;

    // size of the given file
    protected abstract int a(File file);

    /**
     * @param cacheDir       Directory for file caching
     * @param fileNameGenerator Name generator for cached files
     * @param sizeLimit      Cache maximum size
     */
    public LimitedDiscCache(File cacheDir, FileNameGenerator fileNameGenerator,
                            int sizeLimit) {
        super(cacheDir, fileNameGenerator);
        this.c = sizeLimit;
        b = new AtomicInteger();
        // d fills as the scan proceeds; b is set only when the scan completes, and stays 0 if the
        // directory cannot be listed.
        a();
    }

    // counts the existing files in the background
    private void a() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int size = 0;
                File[] cachedFiles = a.listFiles();
                if (cachedFiles != null) {
                    for (File cachedFile : cachedFiles) {
                        size += a(cachedFile);
                        // Disk timestamps seed the usage order, so recency survives a restart.
                        d.put(cachedFile, cachedFile.lastModified());
                    }
                    b.set(size);
                }
            }
        }).start();
    }

    @Override
    public File a(String key) {
        File file = super.a(key);

        Long currentTime = System.currentTimeMillis();
        // Touching the file on disk as well keeps that order for the next startup scan.
        file.setLastModified(currentTime);
        d.put(file, currentTime);

        return file;
    }

    @Override
    public void a(String key, File file) {
        int fileSize = a(file);
        int curCacheSize = b.get();
        // Evicts the oldest entries until the new file fits; when d is empty, b() returns -1 and
        // the file is added anyway, so the total can then exceed c.
        while (curCacheSize + fileSize > c) {
            int freedSize = b();
            if (freedSize == -1) {
                break;
            }
            curCacheSize = b.addAndGet(-freedSize);
        }
        b.addAndGet(fileSize);

        Long currentTime = System.currentTimeMillis();
        file.setLastModified(currentTime);
        d.put(file, currentTime);
    }

    // 删除最久未使用的缓存，缓存为空时返回 -1
    private int b() {
        if (d.isEmpty()) {
            return -1;
        }

        Long oldestUsage = null;
        File mostLongUsedFile = null;
        Set<Map.Entry<File, Long>> entries = d.entrySet();
        // Iterating a view of a synchronized map requires holding the map's own lock.
        synchronized (d) {
            for (Map.Entry<File, Long> entry : entries) {
                if (mostLongUsedFile == null) {
                    mostLongUsedFile = entry.getKey();
                    oldestUsage = entry.getValue();
                } else {
                    Long lastValueUsage = entry.getValue();
                    // The comparison is strict, so on equal times the first entry found is kept.
                    if (lastValueUsage < oldestUsage) {
                        oldestUsage = lastValueUsage;
                        mostLongUsedFile = entry.getKey();
                    }
                }
            }
        }

        int fileSize = 0;
        if (mostLongUsedFile != null) {
            if (mostLongUsedFile.exists()) {
                fileSize = a(mostLongUsedFile);
                if (mostLongUsedFile.delete()) {
                    d.remove(mostLongUsedFile);
                }
            } else {
                // A file that is already gone is dropped from d and frees 0, so the caller's loop
                // tries again.
                d.remove(mostLongUsedFile);
            }
        }
        return fileSize;
    }

}
