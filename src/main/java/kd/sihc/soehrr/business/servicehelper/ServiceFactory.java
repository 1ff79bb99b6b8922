package kd.sihc.soehrr.business.servicehelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务工厂：每个服务类一个实例
 */
public class ServiceFactory {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(SERVICES.computeIfAbsent(serviceClass, type -> {
            try {
                return type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }));
    }
}
