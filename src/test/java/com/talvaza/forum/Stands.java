package com.talvaza.forum;

import server.ForumServer;

/** Starts the stand-ins the app talks to: the forum server on a loopback port. */
public final class Stands {
    private Stands() {
    }

    public static void start() {
        ForumServer.start();
    }
}
