/* Part of the forum server stand-in (see ForumServer): the endpoints of the main screen (menu area). */
package forumstub;

final class MenuEndpoints {

    private MenuEndpoints() {
    }

    static void register(ForumServer server) {
    }
}
