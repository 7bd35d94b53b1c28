package com.miletia.android.sync;

public class Errors
{
    /**
     * This is a String, but Gson also reads the numeric code, such as 400, into it.
     */
    public String code;
    public String message;
    public Error[]    errors;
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
