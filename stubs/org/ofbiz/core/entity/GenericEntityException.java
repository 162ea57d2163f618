// Stand-in for OfBiz's GenericEntityException, thrown by JIRA's entity layer.
package org.ofbiz.core.entity;

public class GenericEntityException extends Exception {
    public GenericEntityException(String message) {
        super(message);
    }
}
