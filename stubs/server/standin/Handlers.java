/*
 * Part of the server stand-in (see Server): the handlers of each part of the app.
 */
package standin;

final class Handlers {
    static void register(Server server) {
        StartHandlers.register(server);
        Issue8Handlers.register(server);
        Issue4Handlers.register(server);
        Issue7Handlers.register(server);
        Issue6Handlers.register(server);
        Issue9Handlers.register(server);
        Issue10Handlers.register(server);
        Issue5Handlers.register(server);
        Issue11Handlers.register(server);
    }
}
