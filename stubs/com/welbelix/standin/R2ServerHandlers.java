package com.welbelix.standin;

import com.sun.net.httpserver.HttpServer;

/** Part of the stand-in server (see StandInServer). */
final class R2ServerHandlers {

    private R2ServerHandlers() {
    }

    static void register(HttpServer server) {
    }
}
