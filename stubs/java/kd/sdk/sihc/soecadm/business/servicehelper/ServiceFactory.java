// Stand-in for the sibling app's service factory: one instance of each service class, shared with
// this app's own factory.
package kd.sdk.sihc.soecadm.business.servicehelper;

public class ServiceFactory {
    public static <T> T getService(Class<T> serviceClass) {
        return kd.sihc.soehrr.business.servicehelper.ServiceFactory.getService(serviceClass);
    }
}
