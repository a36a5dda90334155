package com.ralvenia.idgq50.idg_chinese_v2;

import java.io.File;
import java.net.Socket;

/**
 * Test helper: the content server's stand-in (python3 -m http.server on stubs/content), started
 * unless port 8000 already answers; stop() ends only a server started here.
 */
final class ContentServer {

    private static Process server;

    static void start() throws Exception {
        for (int car = 1; car <= 3; car++)
            TestContent.pack(car, "assets");
        if (answers())
            return;
        server = new ProcessBuilder("python3", "-m", "http.server", "8000", "--bind", "127.0.0.1", "--directory", "stubs/content")
                .redirectErrorStream(true).redirectOutput(new File("target/content-server.log")).start();
        for (int i = 0; i < 300 && !answers(); i++)
            Thread.sleep(100);
    }

    /** Stops the server started here; false when the port was answered by another one. */
    static boolean stop() throws InterruptedException {
        if (server == null)
            return false;
        server.destroy();
        server.waitFor();
        server = null;
        return true;
    }

    private static boolean answers() {
        try (Socket socket = new Socket("127.0.0.1", 8000)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
