package com.welbelix.standin;

import com.sun.net.httpserver.HttpServer;

/** Part of the stand-in server (see StandInServer). */
final class OneStoreServerHandlers {

    private OneStoreServerHandlers() {
    }

    static void register(HttpServer server) {
    }
}
