package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services that the program and its host app hand in, looked up by their type.
 */
public class ServiceRegistry {

    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    /**
     * One service per type; registering a type again replaces the earlier service.
     */
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public <T> void register(Class<T> type, T service) {
        services.put(type, service);
    }

    public <T> T getService(Class<T> type) {
        // Null when nothing is registered for the type.
        return type.cast(services.get(type));
    }
}
