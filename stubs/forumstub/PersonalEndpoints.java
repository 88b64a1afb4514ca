/* Part of the forum server stand-in (see ForumServer): the endpoints of the the user's own screens (personal area). */
package forumstub;

final class PersonalEndpoints {

    private PersonalEndpoints() {
    }

    static void register(ForumServer server) {
    }
}
