// Stand-in for the host platform's scheduler: a REALTIME job runs at once, in the caller's thread.
package kd.bos.schedule.executor;

import kd.bos.context.RequestContext;
import kd.bos.schedule.api.JobInfo;
import kd.bos.schedule.api.JobType;

public class JobClient {
    public static void dispatch(JobInfo jobInfo) {
        if (jobInfo.getJobType() != JobType.REALTIME) {
            throw new UnsupportedOperationException("only REALTIME jobs run here");
        }
        try {
            AbstractTask task = (AbstractTask) Class.forName(jobInfo.getTaskClassname()).getDeclaredConstructor().newInstance();
            task.execute(RequestContext.get(), jobInfo.getParams());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
