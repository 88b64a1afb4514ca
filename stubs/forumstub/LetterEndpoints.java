/* Part of the forum server stand-in (see ForumServer): the endpoints of the private messages (letter area). */
package forumstub;

final class LetterEndpoints {

    private LetterEndpoints() {
    }

    static void register(ForumServer server) {
    }
}
