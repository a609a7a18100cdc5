package com.welbelix.standin;

import com.sun.net.httpserver.HttpServer;

/** Part of the stand-in server (see StandInServer). */
final class R2ServiceServerHandlers {

    private R2ServiceServerHandlers() {
    }

    static void register(HttpServer server) {
    }
}
