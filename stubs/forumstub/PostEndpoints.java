/* Part of the forum server stand-in (see ForumServer): the endpoints of the thread screen (post area). */
package forumstub;

final class PostEndpoints {

    private PostEndpoints() {
    }

    static void register(ForumServer server) {
    }
}
