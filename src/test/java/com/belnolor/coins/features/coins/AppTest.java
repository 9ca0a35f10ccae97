package com.belnolor.coins.features.coins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import stubserver.BackendServer;

/** A test of the app's screens against the stub server in a folder of its own, once the first-start setup has run. */
public abstract class AppTest {

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    protected BackendServer server;

    @Before
    public void startTheAppOnTheStubServer() throws Exception {
        server = AppScreens.startServer(folder.newFolder("server"));
        AppScreens.firstStart();
    }

    @After
    public void stopTheStubServer() {
        AppScreens.stopServer(server);
    }
}
