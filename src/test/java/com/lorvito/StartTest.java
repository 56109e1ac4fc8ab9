/*
 * Checks the start screen: signed out, the app opens on LoginActivity, and after sign-in a
 * relaunch opens MainActivity.
 */
package com.lorvito;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void signedOutUserSeesLoginAndSignedInOneTheMainScreen() throws Exception {
        launch();
        assertEquals("LoginActivity", screen());
        signIn("13900000001");
        relaunch();
        assertEquals("MainActivity", screen());
    }
}
