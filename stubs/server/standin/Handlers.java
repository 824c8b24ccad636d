/*
 * Part of the server stand-in (see Server): the handlers of each part of the app.
 */
package standin;

final class Handlers {
    static void register(Server server) {
        StartHandlers.register(server);
        CourseLiuyanSquareLockHandlers.register(server);
        MeHandlers.register(server);
        DectationHandlers.register(server);
        PractiseHandlers.register(server);
        CepingWebHandlers.register(server);
        ReciteShengziStudyToolsHandlers.register(server);
        ReadingHandlers.register(server);
        PayHandlers.register(server);
    }
}
