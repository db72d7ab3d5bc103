/*
 * Holds the error code and description of a failed token request.
 */
package com.valteren.newchat.bean;

/**
 * OAuth-style error body of the token endpoint.
 */
public class ErrorBean {

    private String error;
    /**
     * The field and its accessors follow the JSON key error_description, so renaming them can stop
     * the value from being filled.
     */
    private String error_description;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError_description() {
        return error_description;
    }

    public void setError_description(String error_description) {
        this.error_description = error_description;
    }
}
