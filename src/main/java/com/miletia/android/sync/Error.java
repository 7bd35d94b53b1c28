/*
 * Holds one error entry; its public fields named as the JSON keys let a reflective JSON mapper
 * fill it.
 */
package com.miletia.android.sync;

/**
 * One entry of "errors" in the sample of Errors.
 */
public class Error
{
    public String domain;
    public String reason;
    public String message;
    public String extendedHelp;
}
