package com.calmeto.alliance;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CrashReportTest extends ServerTest {

    @Test
    public void anUncaughtExceptionArrivesAtTheServerAsAReport() throws Exception {
        toLogin();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        thread.start();
        thread.join(10000);

        assertTrue(server.log().toString(), server.log().stream().anyMatch(line -> line.startsWith("report ")
                && line.contains("\"log_level\":\"ERROR\"")
                && line.contains("java.lang.IllegalStateException: boom in a worker")
                && line.contains("\"current_activity\":\"LoginActivity\"")));
    }
}
