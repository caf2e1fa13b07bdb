// Stand-in for the Play review library's error codes, with messages and documentation anchors.
package reviewerrors;

import java.util.HashMap;

public final class ReviewErrorCodes {
    public static final HashMap<Integer, String> messages = new HashMap<>();
    public static final HashMap<Integer, String> anchors = new HashMap<>();

    static {
        messages.put(-1, "The Play Store app is missing or is not the official one.");
        anchors.put(-1, "PLAY_STORE_NOT_FOUND");
        messages.put(-2, "The review request was not valid.");
        anchors.put(-2, "INVALID_REQUEST");
        messages.put(-100, "The review service failed inside.");
        anchors.put(-100, "INTERNAL_ERROR");
    }

    private ReviewErrorCodes() {
    }
}
