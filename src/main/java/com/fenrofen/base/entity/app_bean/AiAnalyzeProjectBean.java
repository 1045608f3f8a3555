package com.fenrofen.base.entity.app_bean;

import java.util.List;

/**
 * The cloud's AI recognition on a device's account: its package (packageAiType, "0" or empty for
 * none) and the things it recognises (projects: "people", "pet", "car", "package").
 */
public class AiAnalyzeProjectBean {

    private String packageAiType;
    private List<String> projects;

    public String getPackageAiType() {
        return packageAiType;
    }

    public List<String> getProjects() {
        return projects;
    }
}
