// Stand-in for the sibling base app's service factory: one instance of each service class, shared with
// this app's own factory.
package kd.sihc.soebs.business.servicehelper;

public class ServiceFactory {
    public static <T> T getService(Class<T> serviceClass) {
        return kd.sihc.soehrr.business.servicehelper.ServiceFactory.getService(serviceClass);
    }
}
