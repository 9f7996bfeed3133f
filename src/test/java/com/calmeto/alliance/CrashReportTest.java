/*
 * Throws an uncaught exception on a worker thread after login and expects the server's log to hold
 * an error report carrying the exception text, its single frame and the activity then in front.
 */
package com.calmeto.alliance;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CrashReportTest extends ServerTest {

    @Test
    public void anUncaughtExceptionArrivesAtTheServerAsAReport() throws Exception {
        toLogin();
        Thread thread = new Thread(() -> {
            IllegalStateException boom = new IllegalStateException("boom in a worker");
            // a native frame has no file name
            boom.setStackTrace(new StackTraceElement[]{new StackTraceElement("java.io.FileInputStream", "readBytes", null, -2)});
            throw boom;
        });
        thread.start();
        // join waits at most ten seconds, and the assertion below runs even if the thread has not
        // ended by then.
        thread.join(10000);

        assertTrue(server.log().toString(), server.log().stream().anyMatch(line -> line.startsWith("report ")
                && line.contains("\"log_level\":\"ERROR\"")
                && line.contains("java.lang.IllegalStateException: boom in a worker stacks : null,-2,readBytes|")
                && line.contains("\"current_activity\":\"LoginActivity\"")));
    }
}
