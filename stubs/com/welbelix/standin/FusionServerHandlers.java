package com.welbelix.standin;

import com.sun.net.httpserver.HttpServer;

/** Part of the stand-in server (see StandInServer). */
final class FusionServerHandlers {

    private FusionServerHandlers() {
    }

    static void register(HttpServer server) {
    }
}
