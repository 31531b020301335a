/*
 * Sends one multipart request in strict order. The constructor opens the connection, sets the
 * headers and takes the output stream, so each field or file is written to the body at the moment
 * it is added, in call order. finish() must come last and only once: it writes the closing
 * boundary, closes the writer and so the stream, then reads the status and body. The key is sent
 * as the Authorization header. The charset given is used both to write text parts and to decode
 * the reply.
 */
package com.valradex.teacher.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * A multipart/form-data POST over HttpURLConnection: form fields and files are written as they
 * are added, and finish() returns the reply body.
 */
public class HttpUrlConnectionUtility {
    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public HttpUrlConnectionUtility(String requestURL, String charset, String key) throws IOException {
        this.charset = charset;
        // The boundary separates the parts; it is built from the current time in milliseconds.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Authorization", key);
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Taking the output stream sends the request, so no header can be changed after the
        // constructor returns.
        outputStream = httpConn.getOutputStream();
        // Auto-flush applies only to println and not to append, which is why each method flushes
        // explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED).append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String type = URLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // The part headers buffered in the writer must be flushed before the raw bytes go straight
        // to outputStream; otherwise those headers would land after the file's content.
        writer.flush();
        try (InputStream inputStream = new FileInputStream(uploadFile)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, n);
            }
        }
        outputStream.flush();
        // The CRLF after the file's bytes ends the part before the next boundary.
        writer.append(LINE_FEED);
        writer.flush();
    }

    /**
     * Closes the body and returns the reply, whatever its status code.
     */
    public String finish() throws IOException {
        // The closing delimiter is the boundary followed by "--".
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes the output stream, which ends the body; only then can the
        // response code be read.
        writer.close();
        int status = httpConn.getResponseCode();
        // Status 400 or above reads the error stream, which may be null; the loop's null check
        // then gives an empty string.
        InputStream in = status < 400 ? httpConn.getInputStream() : httpConn.getErrorStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; in != null && (n = in.read(buffer)) != -1; ) {
            reply.write(buffer, 0, n);
        }
        httpConn.disconnect();
        return reply.toString(charset);
    }
}
