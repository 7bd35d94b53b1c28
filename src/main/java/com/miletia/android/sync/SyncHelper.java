/*
 * Builds request URIs from templates and runs GET requests for sync code. buildUri fills
 * placeholders in order from its arguments; executeGet turns any status other than 200 into an
 * IOException carrying the server's error message, and otherwise gives the UTF-8 body to a
 * JSONHandler. The connection is disconnected whether parsing succeeds or throws.
 */
package com.miletia.android.sync;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds request URLs and runs GET requests whose bodies a JSONHandler parses.
 */
public class SyncHelper
{
    /**
     * Matches a brace pair and all between, e.g. {lat}; the name inside is ignored and only the
     * order of placeholders counts.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\{[^}]*\\}");

    protected Context mContext;

    public SyncHelper(Context context)
    {
        mContext = context;
    }

    /**
     * Fills each {placeholder} of template in turn with the next argument, URL-encoded; a "%"
     * escape that the caller already made is kept.
     */
    protected Uri buildUri(String template, Object... args)
    {
        Matcher matcher = PLACEHOLDER.matcher(template);
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (matcher.find())
        {
            // All characters but unreserved ones and % are percent-encoded, e.g. a quoted "a b"
            // becomes %22a%20b%22 while a%20b stays as is. Fewer args than placeholders throws
            // ArrayIndexOutOfBoundsException; extra args are ignored.
            String value = Uri.encode(String.valueOf(args[i++]), "%");
            // quoteReplacement keeps a $ or backslash in the value from being read as a group
            // reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);

        return Uri.parse(sb.toString());
    }

    /**
     * GETs url and returns what handler makes of the body. A status other than 200 throws an
     * IOException with the message of the body's ErrorResponse, else the status.
     */
    protected <T> T executeGet(String url, JSONHandler<T> handler, boolean authenticated) throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try
        {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK)
            {
                // The error stream can be null, in which case read gives an empty body and the
                // message falls back to the status.
                throw new IOException(errorMessage(read(connection.getErrorStream()), status));
            }
            // handler is used only here on success, so a caller expecting failure may pass null.
            return handler.parse(read(connection.getInputStream()));
        }
        finally
        {
            connection.disconnect();
        }
    }

    private static String errorMessage(String body, int status)
    {
        try
        {
            // An empty body gives null from Gson, which also falls through to the status message.
            ErrorResponse response = new Gson().fromJson(body, ErrorResponse.class);
            if (response != null && response.error != null && response.error.message != null)
            {
                return response.error.message;
            }
        }
        catch (JsonParseException e)
        {
            // Not an ErrorResponse: the status tells.
        }
        return "HTTP status " + status;
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; a null stream counts as an empty body.
     */
    private static String read(InputStream in) throws IOException
    {
        if (in == null)
        {
            return "";
        }
        try
        {
            return new String(in.readAllBytes(), "UTF-8");
        }
        finally
        {
            in.close();
        }
    }
}
