/*
 * Immutable set of values for a new project, assembled through the nested Builder: callers chain
 * the with methods, then call build, which copies the builder's current fields into a new
 * instance. Later changes to the builder do not reach an instance already built, so one builder
 * can be reused to make several.
 */
package com.atlassian.jpo.jira.api.project;

import com.atlassian.jira.user.ApplicationUser;

/**
 * What a new project is made of, as JIRA 7 takes it.
 */
public class ProjectCreationData {
    private final String name;
    private final String key;
    private final String description;
    private final ApplicationUser lead;
    private final String url;

    /**
     * Private so instances come only from Builder.build; any field never set on the builder stays
     * null.
     */
    private ProjectCreationData(Builder builder) {
        this.name = builder.name;
        this.key = builder.key;
        this.description = builder.description;
        this.lead = builder.lead;
        this.url = builder.url;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getDescription() {
        return description;
    }

    public ApplicationUser getLead() {
        return lead;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Mutable and unchecked: build accepts any combination, yet ProjectServiceBridgeImpl reads
     * getLead().getName(), so a lead must be set for that path.
     */
    public static class Builder {
        private String name;
        private String key;
        private String description;
        private ApplicationUser lead;
        private String url;

        /**
         * Each with method returns this so calls can be chained; calling one twice keeps the last
         * value.
         */
        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        public Builder withKey(String key) {
            this.key = key;
            return this;
        }

        public Builder withDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder withLead(ApplicationUser lead) {
            this.lead = lead;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        public ProjectCreationData build() {
            return new ProjectCreationData(this);
        }
    }
}
