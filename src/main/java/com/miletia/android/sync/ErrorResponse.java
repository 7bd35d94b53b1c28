package com.miletia.android.sync;

/**
 * Holds the top-level "error" object of a response like the sample below.
 */
public class ErrorResponse
{
    public Errors   error;
}

// {
// "error": {
// "code": 400,
// "message": "Calendar usage limits exceeded.",
// "errors": [
// {
// "domain": "usageLimits",
// "reason": "dailyLimitExceeded",
// "message": "Calendar usage limits exceeded.",
// "extendedHelp": "https://code.google.com/apis/console"
// }
// ]
// }
// }
