// Stand-in for the host platform's scheduler job description.
package kd.bos.schedule.api;

import java.util.Map;

import kd.bos.lang.Lang;

public class JobInfo {
    private JobType jobType;
    private String taskClassname;
    private Map<String, Object> params;

    /**
     * These four setters drop their values here, whereas the platform's JobInfo keeps them for the
     * job.
     */
    public void setAppId(String appId) {
    }

    public void setName(String name) {
    }

    public void setId(String id) {
    }

    public void setRunByLang(Lang lang) {
    }

    public JobType getJobType() {
        return jobType;
    }

    public void setJobType(JobType jobType) {
        this.jobType = jobType;
    }

    public String getTaskClassname() {
        return taskClassname;
    }

    public void setTaskClassname(String taskClassname) {
        this.taskClassname = taskClassname;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
