/*
 * Process-wide registry of Service callbacks keyed by string id, held in a synchronized map so any
 * thread can register, remove or look one up.
 */
package com.evtavan.commons.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GlobalServices {
	public static interface Service<T, K, V> {
		public T call(Map<K, V> arguments) throws Exception;
	}

	private static final Map<String, Service> registry = Collections
			.synchronizedMap(new HashMap<String, Service>());

	/**
	 * Replaces any service already under id and returns it, or null if there was none.
	 */
	public static Service register(String id, Service service) {
		return registry.put(id, service);
	}

	public static Service unregister(String id) {
		return registry.remove(id);
	}

	public static Service lookup(String id) {
		return registry.get(id);
	}

	private GlobalServices() {
		super();
	}
}
