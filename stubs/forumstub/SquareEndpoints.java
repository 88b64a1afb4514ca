/* Part of the forum server stand-in (see ForumServer): the endpoints of the compose, search and web pages (square area). */
package forumstub;

final class SquareEndpoints {

    private SquareEndpoints() {
    }

    static void register(ForumServer server) {
    }
}
