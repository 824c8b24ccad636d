/*
 * Part of the server stand-in (see Server): the handlers of each part of the app.
 */
package standin;

final class Handlers {
    static void register(Server server) {
        StartHandlers.register(server);
        Issue5Handlers.register(server);
    }
}
