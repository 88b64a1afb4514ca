/* Part of the forum server stand-in (see ForumServer): the endpoints of the board screens (sector area). */
package forumstub;

final class SectorEndpoints {

    private SectorEndpoints() {
    }

    static void register(ForumServer server) {
    }
}
