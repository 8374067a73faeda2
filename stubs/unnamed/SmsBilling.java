package unnamed;

/**
 * Stand-in for the SMS billing service that the paid features go through. The real service and
 * its operator gateway can't be had here, so this one builds the request from its parts and
 * answers every send as unpaid: nothing is ever bought.
 */
public final class SmsBilling {
    public SmsBilling(GameMidlet midlet) {
    }

    /** 1: the request comes from buildRequest. */
    public static int getMode() {
        return 1;
    }

    /** The payload head and the title of a push request for the given service. */
    public static String[] getServiceParts(int service) {
        return new String[]{String.valueOf(service), "计费"};
    }

    public static String getAppId() {
        return "0";
    }

    public static String getChannelId() {
        return "0";
    }

    public static String getDeviceId() {
        return "0";
    }

    public static String getVersion() {
        return "1.0";
    }

    public static String getUserId() {
        return "0";
    }

    /** The message and the title of a request for the fee code of the given game. */
    public String[] buildRequest(int code, int gameId) {
        return new String[]{gameId + " " + code, "计费"};
    }

    /** Sends the request: no gateway answers, so the purchase is never paid. */
    public static boolean send(String title, String message) {
        return false;
    }
}
