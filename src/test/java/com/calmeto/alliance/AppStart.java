package com.calmeto.alliance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app from its launcher activity and follows it for a while, printing each
 * activity reached and saving its screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        AppRunner runner = new AppRunner(new File("target/screens"));
        runner.launch();
        runner.idle(Long.getLong("start.seconds", 8) * 1000);
    }
}
