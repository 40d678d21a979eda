package net.renroria.mobile.android.common.util;

import java.lang.reflect.Proxy;
import java.util.Map;

/** Preferences kept in a map, for the rule tests: get* answer the stored value or the default, put* store. */
public final class MemoryPreferences {

    private MemoryPreferences() {
    }

    public static PreferencesInterface in(final Map<String, Object> store) {
        return (PreferencesInterface) Proxy.newProxyInstance(PreferencesInterface.class.getClassLoader(),
                new Class<?>[] {PreferencesInterface.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("get")) {
                        return store.containsKey(args[0]) ? store.get(args[0]) : args[1];
                    }
                    store.put((String) args[0], args[1]);
                    return true;
                });
    }
}
