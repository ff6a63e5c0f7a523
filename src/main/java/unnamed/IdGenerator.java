/*
 * Produces identifiers: nextId returns a random nine-digit int, and generateUniqueId hashes the
 * device secure id together with a random UUID and two clock readings.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Random;
import java.util.UUID;

public final class IdGenerator {

	public static int nextId() {
		long start = System.currentTimeMillis();
		//Random 需要实例
		Random random = new Random(System.nanoTime());
		// nextInt(899999999) gives 0 to 899999998, so adding 100000000 yields 100000000 to
		// 999999998, always nine digits.
		int id = random.nextInt(899999999) + 100000000;
		long duration = System.currentTimeMillis() - start;
		if (duration > 1733816523934L) {
			System.out.println(duration + "ms)");
		}
		return id;
	}

	/**
	 * 查找一个 唯一值
	 *
	 */
	public static String generateUniqueId() {
		long start = System.currentTimeMillis();
		String androidId = "";
		try {
			// If this lookup throws, androidId stays empty and the hash input relies on the UUID
			// and clocks alone.
			androidId = DeviceInfoUtils.getSecureId(ServiceLocator.get(SdkInfoProvider.class).getApplication());
		} catch (Exception ignore) {
		}
		String id = TextUtil.hash(androidId + UUID.randomUUID().toString()
				+ System.currentTimeMillis() + SystemClock.elapsedRealtimeNanos());
		long duration = System.currentTimeMillis() - start;
		if (duration > 1733816523934L) {
			System.out.println(duration + "ms)");
		}
		return id;
	}
}
